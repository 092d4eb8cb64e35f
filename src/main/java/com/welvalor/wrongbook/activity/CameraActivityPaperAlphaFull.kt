/*
 * Coroutine step that makes the camera screen's paper count fully opaque; it ignores the scope it
 * receives.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope

internal class CameraActivityPaperAlphaFull(
    private val activity: CameraActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.container.paperCount.alpha = 1f
    }
}
