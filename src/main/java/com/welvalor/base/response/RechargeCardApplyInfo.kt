/*
 * The answer to redeeming a recharge card: isUse 1 when the card was accepted, the message to show
 * and the phone it was bound to.
 */
package com.welvalor.base.response

data class RechargeCardApplyInfo(
    val isUse: Int?,
    val message: String?,
    val phone: String?
)
