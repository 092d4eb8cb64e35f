/*
 * A WeChat user's public profile.
 */
package com.welvalor.base.wxapi.response

data class UserInfo(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val unionid: String?
)
