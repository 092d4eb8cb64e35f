/*
 * The app's ways into WeChat: its customer service, the official account to follow, and sharing
 * the download mini-program. Each needs WeChat installed; without it a hint is shown and nothing
 * else happens.
 */
package com.welvalor.base.utils

import android.content.Intent
import android.net.Uri
import com.actor.qq_wechat.WeChatUtils
import com.blankj.utilcode.util.Utils

object WeChatUtils1 {

    /**
     * The customer service chat.
     */
    @JvmStatic
    fun gotoOfficialService() = openWeChat()

    /**
     * The customer service chat that hands out the follow gift.
     */
    @JvmStatic
    fun gotoOfficialService2() = openWeChat()

    /**
     * The official account, to follow it.
     */
    @JvmStatic
    fun gotoOfficialAccounts() = openWeChat()

    /**
     * Shares the mini-program that leads to the app's download page.
     */
    @JvmStatic
    fun shareQxQinXuanMiniProgram_DownloadCTB() = openWeChat()

    private fun openWeChat() {
        if (!WeChatUtils.isWXAppInstalled()) {
            ToasterUtilsI.info("请安装最新版本微信")
            return
        }
        Utils.getApp().startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
