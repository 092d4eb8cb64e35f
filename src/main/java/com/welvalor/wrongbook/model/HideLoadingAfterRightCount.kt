/*
 * Suspend extension that calls hideLoading on the ProblemActivityModel receiver.
 */
package com.welvalor.wrongbook.model

import kotlinx.coroutines.CoroutineScope

internal suspend fun ProblemActivityModel.hideLoadingAfterRightCount(scope: CoroutineScope, value: Any?) {
    hideLoading()
}
