/*
 * Stand-in for Tencent Bugly's Beta (in-app upgrade): the options Helper.initBugly sets are kept
 * and never acted on; no upgrade check takes place.
 */
package com.tencent.bugly.beta

object Beta {
    @JvmField var autoInit: Boolean = true
    @JvmField var autoCheckAppUpgrade: Boolean = true
    @JvmField var largeIconId: Int = 0
    @JvmField var smallIconId: Int = 0
    @JvmField var defaultBannerId: Int = 0
    @JvmField var enableNotification: Boolean = true
    @JvmField var autoDownloadOnWifi: Boolean = false
    @JvmField var canShowApkInfo: Boolean = true
}
