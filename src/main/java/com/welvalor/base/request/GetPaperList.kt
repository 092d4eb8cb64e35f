/*
 * Request data for one page of photographed papers of a grade. page counts from 0; empty dates and
 * an empty subject list mean no filter.
 */
package com.welvalor.base.request

data class GetPaperList(
    val startDate: String,
    val endDate: String,
    val gradeId: String,
    val page: Int,
    val pageSize: Int,
    val subjectId: ArrayList<String>
)
