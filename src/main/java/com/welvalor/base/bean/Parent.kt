/*
 * A titled group of print options.
 */
package com.welvalor.base.bean

data class Parent(
    val title: String,
    val content: ArrayList<Content>
)
