/*
 * The user's profile and balances.
 */
package com.welvalor.base.response

data class User(
    val avatar: String?,
    val realName: String?,
    val province: String?,
    val school: String?,
    val studyPoint: Int?,
    val remAmount: Float?
)
