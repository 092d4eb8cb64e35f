/*
 * Stores the Vip's current count in yhltsl, treating a missing count as 0.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Vip

internal fun updateLtsl(model: PaperActivity2Model, vip: Vip) {
    model.yhltsl.value = (vip.currentNum ?: "0").toInt()
}
