/*
 * Holds a review summary with count, score, type and timing. reviewScore is an Int here, unlike
 * the String in the other result bean.
 */
package com.welvalor.base.response

data class BookConsolidationGetTodayResultBean(
    val createTime: String?,
    val num: Int?,
    val reviewId: String?,
    val reviewScore: Int?,
    val reviewType: Int?,
    val stemNum: Int?,
    val takeTime: String?,
    val updateTime: String?,
    val userId: String?
)
