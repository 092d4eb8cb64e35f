/*
 * Pauses two seconds in the calling coroutine, then switches to the main dispatcher to trigger
 * CameraActivity's focusing routine.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Focusing2Task(private val activity: CameraActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(2000)
        scope.launch(Dispatchers.Main) {
            activity.focusing()
        }
    }
}
