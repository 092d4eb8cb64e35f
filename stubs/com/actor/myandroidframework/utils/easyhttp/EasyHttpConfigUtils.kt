/*
 * Replacement for MyAndroidFrameWork's EasyHttpConfigUtils, written from its caller
 * common/MyApplication.kt: initOkHttp(isDebug) hands out the OkHttpClient.Builder with the
 * framework's timeouts, and init(isDebug, baseUrl, client) keeps the server address and the
 * finished client, handing both to EasyHttp's EasyConfig for the app's requests.
 */
package com.actor.myandroidframework.utils.easyhttp

import com.hjq.http.EasyConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object EasyHttpConfigUtils {

    /** The server address given to init(); null before init(). */
    @JvmStatic
    var baseUrl: String? = null
        private set

    /** The client given to init(); null before init(). */
    @JvmStatic
    var okHttpClient: OkHttpClient? = null
        private set

    /** Debug flag given to init(). */
    @JvmStatic
    var isDebug: Boolean = false
        private set

    @JvmStatic
    fun initOkHttp(isDebug: Boolean): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

    @JvmStatic
    fun init(isDebug: Boolean, baseUrl: String, client: OkHttpClient) {
        this.isDebug = isDebug
        this.baseUrl = baseUrl
        this.okHttpClient = client
        EasyConfig.okHttpClient = client
        EasyConfig.server = baseUrl
    }
}
