/*
 * Waits two seconds inside the caller's coroutine, then asks CameraActivity to refocus on the main
 * thread, where view work must run.
 */
package com.welvalor.wrongbook.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FocusingTask(private val activity: CameraActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(2000)
        scope.launch(Dispatchers.Main) {
            activity.focusing()
        }
    }
}
