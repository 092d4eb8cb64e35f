/*
 * One home-page banner: the picture shown and where a tap leads ("customer" opens the contact
 * page, anything else is a web address).
 */
package com.welvalor.base.bean

data class Banner(
    val picture: String,
    val url: String
)
