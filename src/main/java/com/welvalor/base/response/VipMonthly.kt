/*
 * The monthly auto-renew offer: its price, the crossed-out price and the price of a full cycle.
 */
package com.welvalor.base.response

data class VipMonthly(
    val showPackageMoney: Float = 0f,
    val showLineMoney: Float = 0f,
    val showCyclePackageMoney: Float = 0f
)
