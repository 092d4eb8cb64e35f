/*
 * Added to fill a gap (not part of the first commit): the app's Retrofit singleton, written from
 * its callers. Callers reach it both as `RetrofitClient.instance` and `RetrofitClient.getInstance()`,
 * call `create(XxxApi::class.java)` and `reset()`, and use three plain OkHttp clients with longer
 * timeouts: okhttpClient2Min (token refresh, which sets its own Authorization header),
 * okhttpClient3Min (the image "qutu" services) and okhttpClient16Seconds (OCR and photo services).
 * The API client is built on the app's shared OkHttpClient (the one MyApplication.onCreate builds
 * with the token interceptor, keeps as MyApplication.okHttpClient and hands to
 * EasyHttpConfigUtils.init; read from there so this class does not need the Application) and the
 * serverApiUrl setting, with a Gson converter. reset() drops it so the next create() reads the
 * setting and the client again.
 */
package com.welvalor.wrongbook.network

import com.welvalor.base.mmkv.serverApiUrl
import com.actor.myandroidframework.utils.easyhttp.EasyHttpConfigUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /** The same object; `RetrofitClient.instance` and `RetrofitClient.getInstance()` both resolve. */
    @get:JvmName("instanceProperty")
    val instance: RetrofitClient get() = this

    @JvmStatic
    fun getInstance(): RetrofitClient = this

    @Volatile
    private var retrofit: Retrofit? = null

    /** Base URL as Retrofit needs it: the setting, ending with "/". */
    private fun baseUrl(): String = serverApiUrl.let { if (it.endsWith("/")) it else "$it/" }

    private fun retrofit(): Retrofit = retrofit ?: synchronized(this) {
        retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(apiClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build().also { retrofit = it }
    }

    /** The shared app client once MyApplication set it up; a plain client before that. */
    private fun apiClient(): OkHttpClient = EasyHttpConfigUtils.okHttpClient ?: plainClient

    fun <T> create(service: Class<T>): T = retrofit().create(service)

    /** Forgets the built Retrofit, so the next create() uses the current client and base URL. */
    fun reset() {
        synchronized(this) { retrofit = null }
    }

    private val plainClient: OkHttpClient by lazy { OkHttpClient() }

    private fun plainWithTimeout(amount: Long, unit: TimeUnit): OkHttpClient =
        plainClient.newBuilder().connectTimeout(amount, unit).readTimeout(amount, unit)
            .writeTimeout(amount, unit).build()

    @JvmStatic
    val okhttpClient2Min: OkHttpClient by lazy { plainWithTimeout(2, TimeUnit.MINUTES) }

    @JvmStatic
    val okhttpClient3Min: OkHttpClient by lazy { plainWithTimeout(3, TimeUnit.MINUTES) }

    @JvmStatic
    val okhttpClient16Seconds: OkHttpClient by lazy { plainWithTimeout(16, TimeUnit.SECONDS) }
}
