/*
 * Parses vip.currentNum into yhltsl, using 0 when currentNum is null.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Vip

internal fun MainActivityModel.setUserLtsl(vip: Vip?) {
    yhltsl.value = (vip!!.currentNum ?: "0").toInt()
}
