/*
 * Stand-in for the WeChat OpenSDK's SendAuth: WeChat is not installed here, so no login answer with
 * a code is ever made. Written from its caller activity/SmsActivity.kt (it.code in the login
 * listener) through the qq_wechat WxLoginListener stand-in.
 */
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth private constructor() {

    /** The answer to a WeChat login request; code is the authorization code WeChat grants. */
    class Resp : BaseResp() {
        @JvmField
        var code: String = ""

        @JvmField
        var state: String? = null
    }
}
