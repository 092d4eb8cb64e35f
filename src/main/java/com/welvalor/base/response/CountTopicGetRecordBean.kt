/*
 * Holds nullable countToDay, surpass and total integers, each possibly absent.
 */
package com.welvalor.base.response

data class CountTopicGetRecordBean (
    val countToDay: Int?,
    val surpass: Int?,
    val total: Int?
)
