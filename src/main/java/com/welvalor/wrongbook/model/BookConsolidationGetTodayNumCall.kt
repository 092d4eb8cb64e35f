/*
 * Suspends on the model's api call bookConsolidationGetTodayNum and returns its result.
 */
package com.welvalor.wrongbook.model

/**
 * 请求今日数量接口
 *
 */
internal class BookConsolidationGetTodayNumCall(private val model: ReviewFragmentModel) {
    suspend operator fun invoke() = model.api.bookConsolidationGetTodayNum()
}
