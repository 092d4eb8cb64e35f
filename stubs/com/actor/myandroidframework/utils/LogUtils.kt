/*
 * Replacement for MyAndroidFrameWork's LogUtils, written from its callers (error(...) in about 127
 * places, e.g. common/Helper.kt; errorFormat(...) in base/utils/RegexTextWatcher12.java; info(...)
 * in activity/LookActivity.kt): writes to android.util.Log under one tag.
 */
package com.actor.myandroidframework.utils

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun error(msg: Any?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun errorFormat(format: String, vararg args: Any?) {
        Log.e(TAG, String.format(format, *args))
    }

    @JvmStatic
    fun info(msg: Any?) {
        Log.i(TAG, msg.toString())
    }
}
