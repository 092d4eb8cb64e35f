/*
 * Coroutine block that only starts the activity's animation and adds no delay itself.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope

internal class StartAnimationDelayedAction(
    private val activity: PaperActivity2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.startAnimation()
    }
}
