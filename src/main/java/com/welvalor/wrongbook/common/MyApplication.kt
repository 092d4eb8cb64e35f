/*
 * Application entry point that publishes itself in the static app reference, then sets up WeChat,
 * toasts and the shared OkHttp client used by EasyHttp. The client gets the token interceptor,
 * plus logging in debug builds, and is kept in okHttpClient for other code.
 */
package com.welvalor.wrongbook.common

import android.graphics.Typeface
import com.actor.myandroidframework.application.ActorApplication
import com.actor.myandroidframework.utils.ConfigUtils
import com.actor.myandroidframework.utils.easyhttp.EasyHttpConfigUtils
import com.actor.qq_wechat.WeChatUtils
import com.bytedance.hume.readapk.HumeSDK
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.serverApiUrl
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.AddHeaderRefreshTokenInterceper
import okhttp3.OkHttpClient

open class MyApplication : ActorApplication() {
    companion object {
        lateinit var app: MyApplication
        /**
         * Queried from HumeSDK on first read and then cached. While the result stays empty, it is
         * queried again on every read. Reading it before onCreate has set app throws.
         */
        var byteChannel = ""
            get() {
                if (field.isEmpty()) {
                    field = HumeSDK.getChannel(app)
                }
                return field
            }
        lateinit var okHttpClient : OkHttpClient
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        WeChatUtils.setAppId("YOUR_WECHAT_APP_ID")
        ToasterUtilsI.init(this)
        val okHttpClient = EasyHttpConfigUtils.initOkHttp(isAppDebug).addInterceptor(
            AddHeaderRefreshTokenInterceper()
        )
        MyApplication.okHttpClient = ConfigUtils.okHttpAddLogInterceptor(okHttpClient, isAppDebug)
        EasyHttpConfigUtils.init(
            false,
            serverApiUrl,
            MyApplication.okHttpClient
        )
    }

    /**
     * Replaces the static Typeface.SANS_SERIF through reflection, so later reads of that field
     * return Global.fzssFont.
     */
    private fun setDefaultFont() {
        // 获取SANS_SERIF 的 Field
        val typefaceField = Typeface::class.java.getDeclaredField("SANS_SERIF")
        // 设置该字段的 accessible 为true 才可以修改（开放访问权限）
        typefaceField.isAccessible = true
        // 设置该字段的值为自定义的 Typeface
        typefaceField[null] = Global.fzssFont
    }

    override fun onUncaughtException(e: Throwable?) {
        super.onUncaughtException(e)
    }
}
