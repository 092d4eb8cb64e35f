/*
 * Request data for the subjects shown in a grade: the grade and the ids of the shown subjects.
 */
package com.welvalor.base.request

data class ShowSubject(
    val gradeId: String?,
    val subjectIds: ArrayList<String>?
)
