/*
 * Stores the rotated index in model.rotate, then hides the loading indicator.
 */
package com.welvalor.wrongbook.model

internal fun finishRotate(model: TitleDetailActivity3Model, index: Int) {
    model.rotate.value = index
    model.hideLoading()
}
