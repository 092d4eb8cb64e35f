/*
 * One photographed paper: grade, subject, name, and the original and cleaned pictures as
 * comma-joined urls with comma-joined sizes. oldPaperIsShow is 1 when the colour capture is shown.
 */
package com.welvalor.base.response

data class PaperDetail(
    var gradeId: String?,
    var subjectId: String?,
    var paperName: String?,
    val oldPaperIsShow: Int?,
    val oldPaperPath: String?,
    val oldPaperWidth: String?,
    val oldPaperHeight: String?,
    val paperPath: String?,
    val paperWidth: String?,
    val paperHeight: String?
)
