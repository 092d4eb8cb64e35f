/*
 * Success callback that passes the received list of today beans to the constructor's listener.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetTodayBean

/**
 * 请求成功
 *
 * @param listener 接收返回列表
 */
internal class BookConsolidationGetTodaySuccess(private val listener: (ArrayList<BookConsolidationGetTodayBean>) -> Unit) {
    /**
     * The list is handed on as the same instance.
     */
    operator fun invoke(list: ArrayList<BookConsolidationGetTodayBean>) {
        listener.invoke(list)
    }
}
