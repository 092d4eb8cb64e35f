/*
 * Groups two nullable result lists; either list may be null, not just empty.
 */
package com.welvalor.base.response

data class BookConsolidationGetNewTimeResultBean(
    val errorResultList1: List<BookConsolidationGetNewTodayResultBean>?,
    val errorResultList2: List<BookConsolidationGetNewTodayResultBean>?
)
