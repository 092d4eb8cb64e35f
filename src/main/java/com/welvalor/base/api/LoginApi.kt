/*
 * Declares the login and phone-binding calls. SMS, quick and WeChat openId logins, plus mobile
 * binding, all return a BaseBean around the response Login. The two sns calls follow WeChat's
 * OAuth flow and return raw Token and UserInfo objects with no BaseBean envelope. In that flow an
 * authorization code is exchanged through wechatToken, and the resulting openid and access token
 * are what wechatUserinfo takes.
 */
package com.welvalor.base.api

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.wxapi.response.Token
import com.welvalor.base.wxapi.response.UserInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi: CoreApi {
    @POST("authorize/sms/auth")
    suspend fun smsLogin(@Body request: Login): BaseBean<com.welvalor.base.response.Login>

    @POST("authorize/ali/auth")
    suspend fun quickLogin(@Body request: Login): BaseBean<com.welvalor.base.response.Login>

    @POST("authorize/provider/sendSms")
    suspend fun getLoginSms(@Body request: Sms): BaseBean<Any>

    @POST("authorize/provider/bind/mobile/sendSms")
    suspend fun getBindingSms(@Body request: Sms): BaseBean<Any>

    /**
     * A POST whose only input is the openId query parameter, with no body sent.
     */
    @POST("authorize/verify/wechat")
    suspend fun wechatLogin(@Query("openId") openid: String): BaseBean<com.welvalor.base.response.Login>

    @POST("authorize/bind/mobile")
    suspend fun bindingPhone(@Body request: Login): BaseBean<com.welvalor.base.response.Login>

    /**
     * grant_type defaults to authorization_code, so callers normally pass only the code.
     */
    @GET("sns/oauth2/access_token")
    suspend fun wechatToken(
        @Query("appid") appid: String = "YOUR_WECHAT_APP_ID",
        @Query("secret") secret: String = "YOUR_WECHAT_APP_SECRET",
        @Query("grant_type") type: String = "authorization_code",
        @Query("code") code: String
    ): Token

    @GET("sns/userinfo")
    suspend fun wechatUserinfo(
        @Query("openid") openid: String,
        @Query("access_token") token: String,
    ): UserInfo
}
