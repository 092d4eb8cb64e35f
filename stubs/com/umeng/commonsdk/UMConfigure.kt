/*
 * Stand-in for the Umeng common SDK's UMConfigure (analytics set-up): it accepts the calls
 * Helper.initUmeng makes and reports nothing anywhere.
 */
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {}

    @JvmStatic
    fun submitPolicyGrantResult(context: Context, granted: Boolean) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}
}
