/*
 * One VIP privilege: its picture, title and description.
 */
package com.welvalor.base.bean

data class Privilege(
    val picture: String?,
    val title: String?,
    val des: String?
)
