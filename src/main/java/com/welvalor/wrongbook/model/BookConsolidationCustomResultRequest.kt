/*
 * Suspending callable whose invoke returns the model api's custom-result call, so instances are
 * called like functions.
 */
package com.welvalor.wrongbook.model

class BookConsolidationCustomResultRequest internal constructor(
    private val model: ReviewFragmentModel
) {

    suspend operator fun invoke() = model.api.bookConsolidationGetCustomResult()
}
