/*
 * After a 100 ms pause, hides the effect view on the main thread by zeroing its alpha, which keeps
 * it in the layout.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EffectAlphaTask(private val activity: CameraActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(100)
        scope.launch(Dispatchers.Main) {
            activity.container.effect.alpha = 0f
        }
    }
}
