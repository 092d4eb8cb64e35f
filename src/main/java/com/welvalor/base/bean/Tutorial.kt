/*
 * One tutorial video: its id, title, watch count, page and picture.
 */
package com.welvalor.base.bean

data class Tutorial(
    val id: String,
    val title: String,
    val count: String,
    val href: String,
    val picture: String
)
