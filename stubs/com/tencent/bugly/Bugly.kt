/*
 * Stand-in for Tencent Bugly (crash reporting): init is accepted and nothing is reported.
 */
package com.tencent.bugly

import android.content.Context

object Bugly {
    @JvmStatic
    fun init(context: Context, appId: String, isDebug: Boolean) {}
}
