/*
 * One tips material; buy is true when the user owns it.
 */
package com.welvalor.base.bean

data class Content14(
    val id: String,
    val des: String,
    val buy: Boolean
)
