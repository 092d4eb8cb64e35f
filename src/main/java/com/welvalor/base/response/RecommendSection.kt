/*
 * The knowledge points of a textbook and subject, as a flat list whose parentId links each point to
 * the one above it ("" for the top).
 */
package com.welvalor.base.response

class RecommendSection : ArrayList<RecommendSection.ChapterItem>() {
    data class ChapterItem(
        val id: String?,
        val parentId: String?,
        val secId: Int?,
        val knowledgeName: String?
    )
}
