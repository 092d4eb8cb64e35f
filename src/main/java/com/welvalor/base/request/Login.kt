/*
 * Request data for logging in: by SMS (phone and code), by the one-tap token, or binding a phone to
 * a WeChat openId. Fields a way does not use stay null.
 */
package com.welvalor.base.request

data class Login(
    val token: String?,
    val openId: String?,
    val phone: String?,
    val code: String?,
    val deviceId: String?
)
