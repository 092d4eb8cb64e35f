/*
 * Suspending callable whose invoke returns whatever the model api's new custom-result call yields.
 */
package com.welvalor.wrongbook.model

class BookConsolidationNewCustomResultRequest internal constructor(
    private val model: ReviewFragmentModel
) {

    suspend operator fun invoke() = model.api.bookConsolidationGetNewCustomResult()
}
