/*
 * One entry of a "more" pop-up menu: an id, its text (name) and whether it is highlighted.
 */
package com.welvalor.base.bean

data class Content23(
    val id: String,
    val name: String,
    var isSelected: Boolean
)
