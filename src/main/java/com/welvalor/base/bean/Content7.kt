/*
 * One order on the order page: its id, name, date and price text (cash or points).
 */
package com.welvalor.base.bean

data class Content7(
    val id: String,
    val des: String,
    val date: String,
    val day: String
)
