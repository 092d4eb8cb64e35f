/*
 * Stand-in for MyAndroidFrameWork's qq_wechat WxLoginListener, written from its caller
 * activity/SmsActivity.kt (a trailing lambda given the SendAuth.Resp): the result of a WeChat
 * login. With WeChat not installed here only onLoginError is ever called.
 */
package com.actor.qq_wechat

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

fun interface WxLoginListener {
    fun onLoginSuccess(resp: SendAuth.Resp)

    fun onLoginError(resp: BaseResp) {}
}
