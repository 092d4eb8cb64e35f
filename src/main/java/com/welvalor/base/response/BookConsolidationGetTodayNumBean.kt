/*
 * Wraps one nullable count, which stays null when no value is supplied.
 */
package com.welvalor.base.response

data class BookConsolidationGetTodayNumBean(
    val num: Int?
)
