/*
 * Replacement for MyAndroidFrameWork's TextUtils2, written from its caller
 * activity/ReviewDataActivity.kt (getStringFormat("%d.%02d", year, month)!!).
 */
package com.actor.myandroidframework.utils

object TextUtils2 {

    /** String.format with the default locale; null when the format does not fit the arguments. */
    @JvmStatic
    fun getStringFormat(format: String, vararg args: Any?): String? =
        try {
            String.format(format, *args)
        } catch (e: java.util.IllegalFormatException) {
            LogUtils.error(e)
            null
        }
}
