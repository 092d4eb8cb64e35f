/*
 * Records the VIP flag and days through the mmkv setters, then sets qxbVip to true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.userVipDay
import com.welvalor.base.response.Vip

internal fun MainActivityModel.applyUserVip(vip: Vip?) {
    // Only the exact string "true" counts as VIP.
    userVip = vip!!.state == "true"
    userVipDay = vip.days ?: "0"
    qxbVip.value = true
}
