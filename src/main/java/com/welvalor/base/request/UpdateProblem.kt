/*
 * Holds the fields of a problem update request: stem, answer and remark, each with new and old
 * image paths and sizes as strings plus an Int show flag, along with subject, error, mastery,
 * knowledge and custom ids.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.userGradeSelected

/**
 * Only gradeId has a default, read at each construction from userGradeSelected and falling back to
 * an empty string when that is null; every other argument must be passed, even if null.
 */
data class UpdateProblem(
    val gradeId: String? = userGradeSelected?.id ?: "",
    val stemId: String?,
    val stemTitle: String?,
    val stemImgPath: String?,
    val stemImgWidth: String?,
    val stemImgHeight: String?,
    val stemOldImgPath: String?,
    val stemOldImgWidth: String?,
    val stemOldImgHeight: String?,
    val oldStemIsShow: Int?,
    val stemAnswer: String?,
    val answerImgPath: String?,
    val answerImgWidth: String?,
    val answerImgHeight: String?,
    val answerOldImgPath: String?,
    val answerOldImgWidth: String?,
    val answerOldImgHeight: String?,
    val oldAnswerIsShow: Int?,
    val remark: String?,
    val remarkImgPath: String?,
    val remarkImgWidth: String?,
    val remarkImgHeight: String?,
    val remarkOldImgPath: String?,
    val remarkOldImgWidth: String?,
    val remarkOldImgHeight: String?,
    val oldRemarkIsShow: Int?,
    val subjectId: String?,
    val errorSourceId: String?,
    val masterLevelId: String?,
    val knowledgeId: String?,
    val errorReasonId: String?,
    val errorTypeId: String?,
    val customId: String?,
    val isShow: Int?

)
