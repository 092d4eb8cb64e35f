/*
 * For each grade, how many words and wrong problems the user has stored.
 */
package com.welvalor.base.response

class GradeInfoResponse : ArrayList<GradeInfoResponse.GradeInfo>() {
    data class GradeInfo(
        val gradeId: String?,
        val wordNum: Int?,
        val errorNum: Int?
    )
}
