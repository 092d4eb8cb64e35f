/*
 * Suspends on the model's api call bookConsolidationGetToday and returns its result.
 */
package com.welvalor.wrongbook.model

/**
 * 请求今日接口
 *
 */
internal class BookConsolidationGetTodayCall(private val model: ReviewFragmentModel) {
    suspend operator fun invoke() = model.api.bookConsolidationGetToday()
}
