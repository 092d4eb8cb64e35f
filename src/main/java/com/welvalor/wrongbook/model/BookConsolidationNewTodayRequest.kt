/*
 * Suspending callable whose invoke runs the model api's new-today fetch and returns its value.
 */
package com.welvalor.wrongbook.model

class BookConsolidationNewTodayRequest internal constructor(
    private val model: ReviewFragmentModel
) {

    suspend operator fun invoke() = model.api.bookConsolidationGetNewToday()
}
