/*
 * Request data for the home page's error papers, per subject of the selected grade.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.userGradeSelected

data class GetHomePaper(
    val gradeId: String = userGradeSelected?.id ?: ""
)
