/*
 * Replacement for MyAndroidFrameWork's ConfigUtils, written from its caller common/MyApplication.kt
 * (okHttpAddLogInterceptor(builder, isAppDebug)). The OkHttp logging-interceptor library is not in
 * the build, so the debug log is a small interceptor of its own writing through LogUtils.
 */
package com.actor.myandroidframework.utils

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object ConfigUtils {

    /**
     * Builds the client. In debug builds every call is logged first: method and URL, then the
     * response code and the time taken, or the failure.
     */
    @JvmStatic
    fun okHttpAddLogInterceptor(builder: OkHttpClient.Builder, isDebug: Boolean): OkHttpClient {
        if (isDebug) {
            builder.addInterceptor(Interceptor { chain ->
                val request = chain.request()
                LogUtils.info("--> ${request.method} ${request.url}")
                val start = System.nanoTime()
                try {
                    val response = chain.proceed(request)
                    val ms = (System.nanoTime() - start) / 1_000_000
                    LogUtils.info("<-- ${response.code} ${request.url} (${ms}ms)")
                    response
                } catch (e: Exception) {
                    LogUtils.error("<-- HTTP FAILED ${request.url}: $e")
                    throw e
                }
            })
        }
        return builder.build()
    }
}
