/*
 * Request data for adding a subject, whose grade and education ids are taken from
 * userGradeSelected and userEducationId each time one is built, with a null grade giving an empty
 * gradeId.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGradeSelected

data class AddSubject(
    val gradeId: String = userGradeSelected?.id ?: "",
    val educationId: String = userEducationId,
    val isUpdate: Int = 1,
    val subjectName: String
)
