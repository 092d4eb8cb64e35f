/*
 * Holds one problem record as an immutable value in which every field is nullable, so any field
 * may be absent and readers must handle null before use.
 */
package com.welvalor.base.response

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN over all constructor
 * fields in declared order; fields typed Any? carry no static type, so readers must check or cast
 * them, and sizes and counts such as stemImgWidth or rightNum are strings, so arithmetic needs
 * parsing that fails on null or non-numeric text, while the show flags are Int?.
 */
data class Problem2(
    val analysis: Any?,
    val answerImgHeight: String?,
    val answerImgPath: String?,
    val answerImgWidth: String?,
    val answerOldImgHeight: String?,
    val answerOldImgPath: String?,
    val answerOldImgWidth: String?,
    val checkStatus: Any?,
    val createTime: String?,
    val custom: Any?,
    val customId: String?,
    val errorReason: String?,
    val errorReasonName: Any?,
    val errorSource: String?,
    val errorSourceId: String?,
    val errorType: Any?,
    val errorTypeId: String?,
    val gradeId: String?,
    val id: String?,
    val isDelete: Any?,
    val isLike: Any?,
    val isShow: Int?,
    val knowledgeId: String?,
    val knowledgeName: String?,
    val knowledgeSecId: Int?,
    val masterLevel: String?,
    val masterLevelId: String?,
    val oldAnswerIsShow: Int?,
    val oldRemarkIsShow: Int?,
    val oldStemIsShow: Int?,
    val optionA: Any?,
    val optionB: Any?,
    val optionC: Any?,
    val optionD: Any?,
    val optionE: Any?,
    val remark: String?,
    val remarkImgHeight: String?,
    val remarkImgPath: String?,
    val remarkImgWidth: String?,
    val remarkOldImgHeight: String?,
    val remarkOldImgPath: String?,
    val remarkOldImgWidth: String?,
    val rightNum: String?,
    val secId: Any?,
    val stemAnswer: String?,
    val stemId: String?,
    val stemImgHeight: String?,
    val stemImgPath: String?,
    val stemImgWidth: String?,
    val stemNo: Int?,
    val stemOldImgHeight: String?,
    val stemOldImgPath: String?,
    val stemOldImgWidth: String?,
    val stemTitle: String?,
    val subjectId: String?,
    val subjectName: String?,
    val teacherLabelId: Any?,
    val updateTime: Any?,
    val wrongNum: String?
)
