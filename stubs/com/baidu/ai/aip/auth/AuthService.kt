/*
 * Stand-in for Baidu AI's AuthService (fetches an access token with the app's API keys): this
 * build has no keys, so there is no token and it answers an empty string.
 */
package com.baidu.ai.aip.auth

object AuthService {
    @JvmStatic
    fun getAuth(): String = ""
}
