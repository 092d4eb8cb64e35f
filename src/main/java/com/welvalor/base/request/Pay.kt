/*
 * Request data for an order: the amount to pay, the package bought (empty for study points) and
 * the number of study points bought (0 for a membership).
 */
package com.welvalor.base.request

data class Pay(
    val amount: Int,
    val packageId: String,
    val studyPoint: Int
)
