/*
 * Request data for a smart paper built from chosen knowledge points.
 */
package com.welvalor.base.request

data class RecommendSmartPointPaper(
    val gradeId: String?,
    val subjectId: String?,
    val knowledgeNames: ArrayList<String>?
)
