/*
 * A friend the user invited: name and avatar.
 */
package com.welvalor.base.response

data class UserGetInviteInfo(
    val nickname: String?,
    val avatar: String?
)
