/*
 * Request data for giving several wrong problems the same grade, subject, source and mastery.
 */
package com.welvalor.base.request

data class UpdateProblemLabel(
    val problemIds: ArrayList<String>?,
    val gradeId: String?,
    val subjectId: String?,
    val sourceId: String?,
    val masteryId: String?
)
