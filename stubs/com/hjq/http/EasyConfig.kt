/*
 * Stand-in for EasyHttp's configuration (com.hjq.http): the OkHttpClient that requests go through
 * and the server that relative api paths are resolved against. The app configures it through the
 * framework's EasyHttpConfigUtils.init(isDebug, baseUrl, client).
 */
package com.hjq.http

import okhttp3.OkHttpClient

object EasyConfig {
    @JvmStatic
    var okHttpClient: OkHttpClient = OkHttpClient()

    @JvmStatic
    var server: String = ""
}
