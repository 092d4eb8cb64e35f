/*
 * One file in a file list: its icon, name, size and date.
 */
package com.welvalor.base.bean

data class Content3(
    val icon: Int,
    val name: String,
    val size: String,
    val date: String
)
