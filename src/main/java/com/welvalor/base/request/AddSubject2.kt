/*
 * Holds the same fields and defaults as AddSubject, but subjectName comes first, so it can be
 * passed by position.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGradeSelected

data class AddSubject2(
    val subjectName: String,
    val gradeId: String = userGradeSelected?.id ?: "",
    val educationId: String = userEducationId,
    val isUpdate: Int = 1
)
