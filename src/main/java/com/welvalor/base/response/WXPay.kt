/*
 * What WeChat needs to pay an order.
 */
package com.welvalor.base.response

data class WXPay(
    val partnerid: String?,
    val prepayId: String?,
    val nonceStr: String?,
    val timestamp: String?,
    val sign: String?
)
