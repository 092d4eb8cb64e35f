/*
 * Adapts a plain callback into a suspending invoke that receives the new custom result list.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetNewTodayResultBean

class BookConsolidationNewCustomResultListener internal constructor(
    private val listener: (bean: ArrayList<BookConsolidationGetNewTodayResultBean>) -> Unit
) {

    suspend operator fun invoke(bean: ArrayList<BookConsolidationGetNewTodayResultBean>) {
        // The callback does not suspend, so it runs at once in the calling coroutine.
        return listener(bean)
    }
}
