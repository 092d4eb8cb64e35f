/*
 * A titled group of grades on the adult grade page.
 */
package com.welvalor.base.bean

data class Content25(
    val title: String,
    val content: ArrayList<Content>
)
