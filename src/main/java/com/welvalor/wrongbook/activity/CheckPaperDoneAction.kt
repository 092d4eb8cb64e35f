/*
 * Coroutine block that hides the activity's second loading indicator and then runs the given
 * listener, in that order.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope

internal class CheckPaperDoneAction(
    private val activity: PaperActivity2,
    private val listener: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading2()
        listener()
    }
}
