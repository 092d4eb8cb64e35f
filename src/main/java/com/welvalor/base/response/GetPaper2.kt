/*
 * One page of the user's error papers.
 */
package com.welvalor.base.response

data class GetPaper2(
    val content: ArrayList<GetPaperItem>?
) {
    /**
     * makeType tells how the paper was made (1 smart … 5); isSelected is the screen's own mark.
     */
    data class GetPaperItem(
        val paperName: String?,
        val createTime: String?,
        val rightNum: Int?,
        val wrongNum: Int?,
        val checkNoNum: Int?,
        val subjectName: String?,
        val makeType: Int?
    ) {
        var isSelected = false
    }
}
