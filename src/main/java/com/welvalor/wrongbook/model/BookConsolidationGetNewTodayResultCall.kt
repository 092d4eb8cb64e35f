/*
 * Suspends on the model's api call bookConsolidationGetNewTodayResult and returns its result
 * unchanged.
 */
package com.welvalor.wrongbook.model

/**
 * 请求今日新结果接口
 *
 */
internal class BookConsolidationGetNewTodayResultCall(private val model: ReviewFragmentModel) {
    suspend operator fun invoke() = model.api.bookConsolidationGetNewTodayResult()
}
