/*
 * Runs the caller's listener first, then hides the loading indicator.
 */
package com.welvalor.wrongbook.model

fun TitleDetailActivity3Model.finishRotateRemark(listener: () -> Unit) {
    listener()
    hideLoading()
}
