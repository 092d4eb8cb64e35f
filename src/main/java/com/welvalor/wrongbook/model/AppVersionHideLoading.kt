package com.welvalor.wrongbook.model

/**
 * Hides the model's loading indicator by delegating to its hideLoading method.
 */
internal fun MainActivityModel.hideAppVersionLoading() {
    hideLoading()
}
