/*
 * The user's orders. flag 1 is paid in cash (cashFee), otherwise in study points.
 */
package com.welvalor.base.response

class Order : ArrayList<Order.OrderItem>() {
    data class OrderItem(
        val id: String?,
        val flag: Int?,
        val cashFee: Float?,
        val studyPoint: Int?,
        val tradeOrderName: String?,
        val createTime: String?
    )
}
