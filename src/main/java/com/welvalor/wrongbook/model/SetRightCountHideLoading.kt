/*
 * Suspending extension on WrongProblemActivityModel that only calls hideLoading.
 */
package com.welvalor.wrongbook.model

internal suspend fun WrongProblemActivityModel.setRightCountHideLoading() {
    hideLoading()
}
