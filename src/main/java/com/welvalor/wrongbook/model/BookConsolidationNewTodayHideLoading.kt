/*
 * Suspending callable that tells the shared model to hide its loading indicator.
 */
package com.welvalor.wrongbook.model

class BookConsolidationNewTodayHideLoading internal constructor(
    private val model: ReviewFragmentModel
) {

    suspend operator fun invoke() {
        model.hideLoading()
    }
}
