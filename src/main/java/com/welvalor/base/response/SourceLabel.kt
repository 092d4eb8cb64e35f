/*
 * The server's answer to adding or renaming a label: the label's id and text.
 */
package com.welvalor.base.response

data class SourceLabel(
    val id: String?,
    var content: String?
)
