/*
 * The subjects of a grade: count is the number of wrong problems; isShow is 1 for a shown subject
 * and isUpdate 1 for one the user made.
 */
package com.welvalor.base.response

class Subject : ArrayList<Subject.SubjectItem>() {
    data class SubjectItem(
        val subjectId: String?,
        val subjectName: String?,
        val count: String?,
        val isShow: Int?,
        val isUpdate: Int?
    )
}
