/*
 * The source labels of a subject: groups whose childs are the labels.
 */
package com.welvalor.base.bean

data class Source(
    val contents: ArrayList<Content>
)
