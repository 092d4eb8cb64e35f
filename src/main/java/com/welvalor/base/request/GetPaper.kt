/*
 * Request data for one page of the user's error papers. page counts from 0; empty ids and dates
 * mean no filter. stateId: 1 corrected, 2 waiting; modeId: 1 smart, 2 advanced, 3 from wrong
 * problems.
 */
package com.welvalor.base.request

data class GetPaper(
    val pageSize: Int,
    val page: Int,
    val startDate: String,
    val endDate: String,
    val stateId: String,
    val modeId: String,
    val subjectId: ArrayList<String>
)
