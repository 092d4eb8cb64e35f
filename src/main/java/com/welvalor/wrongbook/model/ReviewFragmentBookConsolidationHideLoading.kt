/*
 * Invokable object whose call simply delegates to the review model's hideLoading().
 */
package com.welvalor.wrongbook.model

class ReviewFragmentBookConsolidationHideLoading(
    private val model: ReviewFragmentModel
) {
    operator fun invoke() {
        model.hideLoading()
    }
}
