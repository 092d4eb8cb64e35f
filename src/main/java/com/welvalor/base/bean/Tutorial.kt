/*
 * One tutorial video: its id, title, watch count, page and picture. url is the address the video
 * is played from, which is its page.
 */
package com.welvalor.base.bean

data class Tutorial(
    val id: String,
    val title: String,
    val count: String,
    val href: String,
    val picture: String
) {
    val url: String
        get() = href
}
