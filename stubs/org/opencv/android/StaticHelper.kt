/*
 * Replacement for org.opencv.android.StaticHelper (OpenCV for Android; package-private there, public
 * here because the app calls it): loads OpenCV's native library. On this JVM the natives come from
 * org.openpnp:opencv (linux x86_64 and arm64), unpacked and loaded by nu.pattern.OpenCV.loadLocally().
 */
package org.opencv.android

import nu.pattern.OpenCV
import org.opencv.core.Core

object StaticHelper {
    @Volatile
    private var loaded = false

    /** True once the natives answer; CUDA is not offered, so initCuda changes nothing. */
    @JvmStatic
    @Synchronized
    fun initOpenCV(initCuda: Boolean): Boolean {
        if (!loaded) {
            loaded = try {
                OpenCV.loadLocally()
                Core.getVersionString().isNotEmpty()
            } catch (e: Throwable) {
                false
            }
        }
        return loaded
    }
}
