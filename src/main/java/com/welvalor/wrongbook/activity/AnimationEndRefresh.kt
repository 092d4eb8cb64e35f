/*
 * Coroutine block that stops the activity's animation and then redraws every adapter item via
 * notifyDataSetChanged.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope

internal class AnimationEndRefresh(
    private val activity: PaperActivity2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.endAnimation()
        activity.adapter.notifyDataSetChanged()
    }
}
