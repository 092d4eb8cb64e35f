/*
 * Adds auth and device headers to every request and recovers from an expired access token.
 * intercept sends the request with the stored token, and then refreshToken checks the response. A
 * "tokenMsg" header of "401" makes resetToken exchange the refresh token for new tokens, after
 * which the request is retried once. If the refresh fails, or the retry is still rejected,
 * openLogin ends the session.
 */
package com.welvalor.wrongbook.network

import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.refreshToken
import com.welvalor.base.mmkv.serverApiUrl
import com.welvalor.base.mmkv.token
import com.welvalor.base.mmkv.userId
import com.welvalor.wrongbook.activity.LoginActivity
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.mmkv.isLogin
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class AddHeaderRefreshTokenInterceper : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val mToken = token
        // Logs only whether a token exists, never its value.
        LogUtils.error("Authorization=${if (mToken.isEmpty()) "" else "***"}")
        return refreshToken(
            chain.proceed(
                chain.request().newBuilder().addHeader("Authorization", mToken)
                    .addHeader("Channel", Global.channel).addHeader("Brand", Global.brand)
                    .addHeader("Model", Global.model).addHeader("appUseSys", "1").build()
            ), chain
        )
    }

    /**
     * token过期刷新
     */
    @Synchronized
    private fun refreshToken(response: Response, chain: Interceptor.Chain): Response {
        if (needRefreshToken(response)) {
            return if (resetToken()) {
                // The rejected response is closed before the retry, so only one open response
                // reaches the caller.
                response.close()
                val response1 = chain.proceed(
                    chain.request().newBuilder().addHeader("Authorization", token)
                        .addHeader("Channel", Global.channel).addHeader("Brand", Global.brand)
                        .addHeader("Model", Global.model).addHeader("appUseSys", "1").build()
                )
                // A second 401 after a good refresh ends the session instead of refreshing again,
                // but the retried response is still returned.
                if (needRefreshToken(response1)) openLogin()
                response1
            } else {
                openLogin()
                response
            }
        }
        return response
    }

    /**
     * Is true only for a logged-in user whose response carries tokenMsg "401". Any exception gives
     * false, so the response passes through unchanged.
     */
    private fun needRefreshToken(response: Response) =
        try {//过期返回401
            if (isLogin()) {
                response.headers["tokenMsg"] == "401"
            } else {
                openLogin()
                false
            }
        } catch (e: Exception) {
            false
        }

    /**
     * Posts an empty body to the refresh endpoint with refreshToken and userId as query
     * parameters. It succeeds only when the JSON status is 200. An empty or non-JSON body, or a
     * missing key, throws and returns false.
     */
    private fun resetToken() = try {
        val urlParams = "${serverApiUrl}authorize/refresh/token"
        val baseUrl = urlParams.toHttpUrl().newBuilder().apply {
            addQueryParameter("refreshToken", refreshToken)
            addQueryParameter("userId", userId)
        }.build()
        val responseText = RetrofitClient.okhttpClient2Min.newCall(
            Request.Builder().url(baseUrl).addHeader("Authorization", token)
                .post("".toRequestBody()).build()
        ).execute().body?.string().orEmpty()
        //获得的数据，类型是String类型的
        val json = JSONObject(responseText)
        if (json.getInt("status") == 200) {
            val data = json.getJSONObject("data")
            val accessToken = data.getString("accessToken")
            val newRefreshToken = data.getString("refreshToken")
            // Stored before returning true, so the retry reads the new token.
            token = accessToken
            refreshToken = newRefreshToken
            true
        } else false
    } catch (e: Exception) {
        // 失败
        false
    }

    private fun openLogin() {
        val app = MyApplication.app
        // The isLogin guard means only the first call clears the session and opens LoginActivity.
        if (isLogin()) {
            exitLogin()
            LoginActivity.start(app, true)
        }
    }
}
