/*
 * A titled group of grades on the grade page.
 */
package com.welvalor.base.bean

data class Content6(
    val title: String,
    val content: ArrayList<Content>
)
