/*
 * Carries a review result: counts, identifiers, untyped timing and score fields, and a nullable
 * list of error questions, each with its own right and wrong tallies.
 */
package com.welvalor.base.response

data class BookConsolidationGetNewTodayBean(
    val createTime: Any?,
    val errorQuestionList: List<ErrorQuestion>?,
    val errorResultNumList: Any?,
    val questionNum: Int?,
    val resultNum: Int?,
    val reviewId: String?,
    val reviewScore: Any?,
    val reviewType: Int?,
    val stemNum: Any?,
    val takeTime: Any?,
    val updateTime: Any?,
    val userId: String?
) {
    data class ErrorQuestion(
        val createTime: String?,
        val id: String?,
        val labelId: String?,
        val rightNum: Int?,
        val stemId: String?,
        val updateTime: String?,
        val userId: String?,
        val wrongNum: Int?
    ){
        /**
         * Declared in the class body rather than the constructor, so equals, hashCode, toString
         * and copy ignore it, and it starts as null.
         */
        var isRight: Boolean? = null
    }
}
