/*
 * Holds nullable day and isMember values. As a plain class, equality compares references, not
 * fields.
 */
package com.welvalor.base.response

class CountTopicGetIsMemberBean(
    val day: Int?,
    val isMember: Int?
)
