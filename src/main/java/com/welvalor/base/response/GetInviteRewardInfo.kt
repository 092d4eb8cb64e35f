/*
 * What the user has earned by inviting friends: the number invited and the VIP days received.
 */
package com.welvalor.base.response

data class GetInviteRewardInfo(
    val inviteNum: Int?,
    val days: Int?
)
