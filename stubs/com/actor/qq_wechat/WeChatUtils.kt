/*
 * Stand-in for MyAndroidFrameWork's qq_wechat WeChatUtils (WeChat login, pay and share through the
 * WeChat OpenSDK), written from its callers common/MyApplication.kt, dialog/PayDialog.kt,
 * activity/PayVipActivity.kt, PayStudyActivity.kt, SmsActivity.kt,
 * InviteFriendActivityPosterActivity.kt and TJQXBActivity.kt. WeChat is not installed here:
 * isWXAppInstalled() answers false, and no login, payment or share succeeds — each request returns
 * false and a listener gets its error call with errCode ERR_UNSUPPORT.
 */
package com.actor.qq_wechat

import android.graphics.Bitmap
import com.actor.myandroidframework.utils.LogUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WeChatUtils {

    private const val NOT_INSTALLED = "WeChat is not installed"

    /** The app id given by the app; kept, though nothing can be sent to WeChat with it. */
    private var appId: String? = null

    @JvmStatic
    fun setAppId(appId: String) {
        this.appId = appId
    }

    @JvmStatic
    fun isWXAppInstalled(): Boolean = false

    /** Nothing is sent; [listener] gets onLoginError. */
    @JvmStatic
    fun login(scope: String, state: String?, listener: WxLoginListener) {
        LogUtils.error("WeChat login ($scope): $NOT_INSTALLED")
        listener.onLoginError(notInstalled(SendAuth.Resp().also { it.state = state }))
    }

    /** Nothing is paid; returns false and [listener] gets onPayError. */
    @JvmStatic
    fun pay(
        partnerId: String, prepayId: String, nonceStr: String, timeStamp: String, sign: String,
        listener: WxPayListener,
    ): Boolean {
        LogUtils.error("WeChat pay (prepayId=$prepayId): $NOT_INSTALLED")
        listener.onPayError(notInstalled(PayResp()))
        return false
    }

    /** Nothing is shared (scene 0 chat, 1 moments); returns false. */
    @JvmStatic
    fun sendReqImage(imagePath: String?, bitmap: Bitmap, scene: Int): Boolean {
        LogUtils.error("WeChat share image (scene=$scene): $NOT_INSTALLED")
        return false
    }

    private fun <T : BaseResp> notInstalled(resp: T): T = resp.apply {
        errCode = BaseResp.ErrCode.ERR_UNSUPPORT
        errStr = NOT_INSTALLED
    }

    /** The answer given to a payment request. */
    private class PayResp : BaseResp()
}
