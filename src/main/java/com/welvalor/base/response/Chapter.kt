/*
 * The chapters of a textbook, as a flat list whose parentId links each chapter to the one above
 * it ("" for the top).
 */
package com.welvalor.base.response

class Chapter : ArrayList<Chapter.ChapterItem>() {
    data class ChapterItem(
        val id: String?,
        val parentId: String?,
        val secId: Int?,
        val knowledgeName: String?
    )
}
