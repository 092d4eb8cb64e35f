/*
 * Request data for one page of question-bank problems. 0 in difficulty, year, secId or typeId means
 * any; page counts from 0.
 */
package com.welvalor.base.request

data class LearningList(
    val gradeId: String,
    val subjectId: String,
    val difficulty: Int,
    val year: Int,
    val secId: Int,
    val typeId: Int,
    val page: Int
)
