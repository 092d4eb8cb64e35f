/*
 * How many times a non-member has used a limited feature, and how many times are allowed.
 */
package com.welvalor.base.response

data class NonMemberCount(
    val count: Int?,
    val limit: Int?
)
