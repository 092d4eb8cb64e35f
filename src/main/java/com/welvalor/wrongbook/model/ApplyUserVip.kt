/*
 * Records the VIP flag and days through the mmkv setters, then sets qxbVip to true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.setUserVip
import com.welvalor.base.mmkv.setUserVipDay
import com.welvalor.base.response.Vip

internal fun MainActivityModel.applyUserVip(vip: Vip?) {
    // Only the exact string "true" counts as VIP.
    setUserVip(vip!!.state == "true")
    setUserVipDay(vip.days ?: "0")
    qxbVip.value = true
}
