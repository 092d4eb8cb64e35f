/*
 * Callable wrapper that suspends on the review model's bookConsolidationGetTodayResult() call and
 * returns its BaseBean-wrapped result list.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.BookConsolidationGetTodayResultBean

class ReviewFragmentBookConsolidationFetch(
    private val model: ReviewFragmentModel
) {
    suspend operator fun invoke(): BaseBean<ArrayList<BookConsolidationGetTodayResultBean>> =
        model.api.bookConsolidationGetTodayResult()
}
