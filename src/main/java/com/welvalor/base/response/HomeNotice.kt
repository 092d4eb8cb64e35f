/*
 * The notice scrolled across the home page.
 */
package com.welvalor.base.response

data class HomeNotice(
    var content: String?
)
