/*
 * Runs the caller's listener first, then hides the loading indicator.
 */
package com.welvalor.wrongbook.model

internal fun finishRotateAnswer(
    model: TitleDetailActivity3Model,
    listener: () -> Unit
) {
    listener()
    model.hideLoading()
}
