/*
 * Hides the second loading indicator first, then runs the given listener.
 */
package com.welvalor.wrongbook.activity

internal inline fun PaperActivity.hideLoadingThen(
    crossinline listener: () -> Unit
) {
    hideLoading2()
    listener.invoke()
}
