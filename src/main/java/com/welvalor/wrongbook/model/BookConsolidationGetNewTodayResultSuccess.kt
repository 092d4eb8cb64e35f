/*
 * Success callback that hands the received result list to the listener given at construction.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetNewTodayResultBean

/**
 * 请求成功
 *
 * @param listener 接收返回列表
 */
internal class BookConsolidationGetNewTodayResultSuccess(private val listener: (ArrayList<BookConsolidationGetNewTodayResultBean>) -> Unit) {
    /**
     * The same list instance is forwarded, with no copy or filtering.
     */
    operator fun invoke(list: ArrayList<BookConsolidationGetNewTodayResultBean>) {
        listener.invoke(list)
    }
}
