/*
 * Stand-in for MyAndroidFrameWork's qq_wechat WxPayListener, written from its callers
 * dialog/PayDialog.kt, activity/PayVipActivity.kt and PayStudyActivity.kt: the result of a WeChat
 * payment. With WeChat not installed here only onPayError is ever called.
 */
package com.actor.qq_wechat

import com.tencent.mm.opensdk.modelbase.BaseResp

interface WxPayListener {
    fun onPaySuccess(baseResp: BaseResp)

    fun onPayError(baseResp: BaseResp) {}
}
