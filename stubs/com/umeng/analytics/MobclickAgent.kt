/*
 * Stand-in for the Umeng analytics MobclickAgent: page collection mode and the account sign-in /
 * sign-off events are accepted and not reported anywhere.
 */
package com.umeng.analytics

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}

    @JvmStatic
    fun onProfileSignIn(provider: String, userId: String?) {}

    @JvmStatic
    fun onProfileSignOff() {}
}
