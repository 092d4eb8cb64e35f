/*
 * One page of photographed papers. The paths are comma-joined picture urls, each possibly followed
 * by ?id=<problem ids>.
 */
package com.welvalor.base.response

class GetPaperList : ArrayList<GetPaperList.GetPaperListItem>() {
    data class GetPaperListItem(
        val id: String?,
        val paperName: String?,
        val createTime: String?,
        val gradeId: String?,
        val subjectId: String?,
        val oldPaperIsShow: Int?,
        val oldPaperPath: String?,
        val paperPath: String?
    ) {
        var isSelected = false
    }
}
