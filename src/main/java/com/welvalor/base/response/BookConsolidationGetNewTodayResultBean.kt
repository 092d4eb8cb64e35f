/*
 * Holds one review result: counts, score, type, timing and user. Every field is nullable, so
 * absent values become null, and errorQuestionList is untyped.
 */
package com.welvalor.base.response

data class BookConsolidationGetNewTodayResultBean(
    val createTime: String?,
    val errorQuestionList: Any?,
    val errorResultNumList: List<ErrorResultNum>?,
    val questionNum: Int?,
    val resultNum: Int?,
    val reviewId: String?,
    val reviewScore: String?,
    val reviewType: Int?,
    val stemNum: Int?,
    val takeTime: String?,
    val updateTime: String?,
    val userId: String?
){
    /**
     * One entry of errorResultNumList, with its own reviewId and reviewNumId beside a num count.
     */
    data class ErrorResultNum(
        val createTime: String?,
        val num: Int?,
        val reviewId: String?,
        val reviewNumId: String?,
        val stemNum: Int?,
        val updateTime: String?
    )
}
