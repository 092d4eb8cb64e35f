/*
 * WeChat's answer to a login code: the access token and the user's openid.
 */
package com.welvalor.base.wxapi.response

data class Token(
    val access_token: String?,
    val expires_in: Int?,
    val refresh_token: String?,
    val openid: String?,
    val scope: String?,
    val unionid: String?
)
