/*
 * Coroutine step that dims the camera screen's paper count to half opacity; it ignores the scope
 * it receives.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope

internal class CameraActivityPaperAlphaHalf(
    private val activity: CameraActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.container.paperCount.alpha = 0.5f
    }
}
