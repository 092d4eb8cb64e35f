/*
 * Calls hideLoading on the given model and does nothing more.
 */
package com.welvalor.wrongbook.model

internal suspend fun hideLoadingAfterCheck(model: MainActivityModel) {
    model.hideLoading()
}
