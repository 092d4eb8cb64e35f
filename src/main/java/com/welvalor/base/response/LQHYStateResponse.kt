/*
 * Whether the user follows the official account, and whether the follow gift was received (1 =
 * yes).
 */
package com.welvalor.base.response

data class LQHYStateResponse(
    val followStatus: Int?,
    val followReceiveMemStatus: Int?
)
