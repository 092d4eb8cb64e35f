/*
 * Clears the refresh flag and hides the loading indicator after processing.
 */
package com.welvalor.wrongbook.model

internal fun finishImageProcessing(model: PaperActivity2Model) {
    model.refresh.value = false
    model.hideLoading()
}
