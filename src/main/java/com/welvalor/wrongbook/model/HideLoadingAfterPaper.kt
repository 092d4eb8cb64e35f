/*
 * Delegates to the model's hideLoading, with no other steps.
 */
package com.welvalor.wrongbook.model

internal fun MainActivityModel.hideLoadingAfterPaper() {
    hideLoading()
}
