/*
 * Stand-in for the Alipay SDK's PayTask: no payment can be made in this build, so payV2 always
 * answers as if the user cancelled (resultStatus "6001"), never "9000" (paid). Membership and
 * purchases therefore stay unpaid.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String>? =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
}
