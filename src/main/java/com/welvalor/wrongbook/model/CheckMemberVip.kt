/*
 * Passes true to the listener when vip.currentNum, read as "0" if null, is below 50 or userVip is
 * set.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.userVip
import com.welvalor.base.response.Vip

internal suspend fun checkMemberVip(vip: Vip, listener: (Boolean) -> Unit) {
    listener(((vip.currentNum ?: "0").toInt() < 50) || userVip)
}
