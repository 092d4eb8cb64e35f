/*
 * The invitation code the user filled in ("" when none yet) and the VIP days it gave.
 */
package com.welvalor.base.response

data class Invitation(
    val code: String?,
    val days: Int?
)
