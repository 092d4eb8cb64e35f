/*
 * The user's invite setting after a change.
 */
package com.welvalor.base.response

data class UserConfigEditInfo(
    val type: Int?
)
