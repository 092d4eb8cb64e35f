/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.QbSdk: the X5 core is neither downloaded nor
 * loaded. com.tencent.smtt.sdk.WebView draws with the platform web engine, which is always there,
 * so initialising the environment reports the engine ready.
 */
package com.tencent.smtt.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object QbSdk {
    interface PreInitCallback {
        fun onCoreInitFinished()
        fun onViewInitFinished(isX5Core: Boolean)
    }

    /** Settings for loading the X5 core; there is no core to load here, so they change nothing. */
    @JvmStatic
    fun initTbsSettings(settings: Map<String, Any>) {}

    /** There is no core download here, so the network kind does not matter. */
    @JvmStatic
    fun setDownloadWithoutWifi(allowed: Boolean) {}

    /** Reports, on the main thread as X5 does, that the engine the web views use is ready. */
    @JvmStatic
    fun initX5Environment(context: Context, callback: PreInitCallback?) {
        Handler(Looper.getMainLooper()).post {
            callback?.onCoreInitFinished()
            callback?.onViewInitFinished(true)
        }
    }

    /** Would delete a downloaded core; there is none. */
    @JvmStatic
    fun reset(context: Context) {}
}
