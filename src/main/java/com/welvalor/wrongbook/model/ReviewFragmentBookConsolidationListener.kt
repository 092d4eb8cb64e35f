/*
 * Adapts a callback for a list of consolidation result beans into an invokable object that
 * forwards each list unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetTodayResultBean

class ReviewFragmentBookConsolidationListener(
    private val listener: (ArrayList<BookConsolidationGetTodayResultBean>) -> Unit
) {
    operator fun invoke(content: ArrayList<BookConsolidationGetTodayResultBean>) {
        listener(content)
    }
}
