/*
 * The user's membership: state "true" for a member, the days left, how many problems were
 * entered (currentNum; non-members may enter 50) and the storage the membership allows (totalNum).
 */
package com.welvalor.base.response

data class Vip(
    val state: String?,
    val days: String?,
    val currentNum: String?,
    val totalNum: String?
)
