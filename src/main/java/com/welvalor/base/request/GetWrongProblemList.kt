/*
 * Request data for one page of wrong problems. The filters are label ids (comma-joined), dates as
 * yyyy-MM-dd or empty, and the right/wrong counts (["-1"] means any). One caller pages with page,
 * the other with currentPage and a comma-joined knowledgeIds; both count from 1.
 */
package com.welvalor.base.request

data class GetWrongProblemList(
    val subjectId: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val mastery: String? = null,
    val source: String? = null,
    val reason: String? = null,
    val topicType: String? = null,
    val rightCount: ArrayList<String>? = null,
    val errorCount: ArrayList<String>? = null,
    val custom: String? = null,
    val knowledge: String? = null,
    val order: String? = null,
    val page: Int? = null,
    val currentPage: Int? = null,
    val knowledgeIds: String? = null
)
