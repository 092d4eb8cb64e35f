/*
 * Request data for a paper built from chosen knowledge points.
 */
package com.welvalor.base.request

data class RecommendAdvancedPointPaper(
    val gradeId: String?,
    val subjectId: String?,
    val knowledgeNames: ArrayList<String>?
)
