/*
 * Request data for the wrong-problem count of each subject in the selected grade.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.userGradeSelected

data class SubjectWrongTopic(
    val gradeId: String = userGradeSelected?.id ?: ""
)
