/*
 * Initializes OpenCV twice through StaticHelper on the calling thread, logging how long each step
 * takes. It then reports the result of the second call to the listener on the main dispatcher.
 */
package com.welvalor.wrongbook.model

import com.actor.myandroidframework.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.opencv.android.StaticHelper

internal fun CoroutineScope.runOpenCvInit(listener: (Boolean) -> Unit) {
    var ok: Boolean

    var begin = System.nanoTime()

    ok = StaticHelper.initOpenCV(false)

    // Nanoseconds divided by 1000 twice give milliseconds; for example, 2,500,000 ns logs 2.5.
    LogUtils.error("initOpenCV 1: ${(System.nanoTime() - begin) / 1000.0f / 1000.0f}")

    begin = System.nanoTime()

    if (ok) {
        LogUtils.error("initOpenCV: -----------------")
    }

    LogUtils.error("initOpenCV 2: ${(System.nanoTime() - begin) / 1000.0f / 1000.0f}")

    begin = System.nanoTime()

    ok = StaticHelper.initOpenCV(false)

    LogUtils.error("initOpenCV 3: ${(System.nanoTime() - begin) / 1000.0f / 1000.0f}")

    begin = System.nanoTime()

    if (ok) {
        LogUtils.error("initOpenCV: +++++++++++++++++")
    }

    LogUtils.error("initOpenCV 4: ${(System.nanoTime() - begin) / 1000.0f / 1000.0f}")

    // The second call's result is the one delivered; the first only chooses a log line.
    launch(Dispatchers.Main) {
        notifyOpenCvResult(listener, ok)
    }
}
