/*
 * Sets the refresh flag and hides the loading indicator once a picture is replaced.
 */
package com.welvalor.wrongbook.model

internal fun finishReplacePicture(model: PaperActivity2Model) {
    model.refresh.value = true
    model.hideLoading()
}
