/*
 * Adapts a plain callback into a suspending invoke that receives the custom result list.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetTodayResultBean

class BookConsolidationCustomResultListener internal constructor(
    private val listener: (bean: ArrayList<BookConsolidationGetTodayResultBean>) -> Unit
) {

    suspend operator fun invoke(bean: ArrayList<BookConsolidationGetTodayResultBean>) {
        // The callback does not suspend, so it runs at once in the calling coroutine.
        return listener(bean)
    }
}
