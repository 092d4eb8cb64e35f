/*
 * Ends the loading state once a delete finishes by calling hideLoading.
 */
package com.welvalor.wrongbook.model

internal fun TitleDetailActivity3Model.hideLoadingAfterDelete() {
    hideLoading()
}
