/*
 * Carries one review's result: its score, type, stem count and elapsed time as text.
 */
package com.welvalor.base.request

class BookConsolidationAddReviewResultRequest(
    val reviewId: String?,
    val reviewScore: Int?,
    val reviewType: Int?,
    val stemNum: Int?,
    val takeTime: String?,
)
