/*
 * The grade dictionary: each education stage with its grades. isUpdate is 1 for a grade the user
 * made.
 */
package com.welvalor.base.response

data class Grade(
    val id: String?,
    val name: String?,
    val gradeList: ArrayList<GradeListBean>?
) {
    data class GradeListBean(
        val id: String?,
        val name: String?,
        val isUpdate: Int?
    )
}
