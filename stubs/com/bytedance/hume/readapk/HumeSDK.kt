/*
 * Stand-in for ByteDance's Hume channel reader, which reads a channel written into the APK
 * signature block: this build carries none, so the channel is empty.
 */
package com.bytedance.hume.readapk

import android.content.Context

object HumeSDK {
    @JvmStatic
    fun getChannel(context: Context): String = ""
}
