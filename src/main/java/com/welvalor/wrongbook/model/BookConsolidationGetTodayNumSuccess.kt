/*
 * Success callback that passes a single count bean, not a list, to the constructor's listener.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetTodayNumBean

/**
 * 请求成功
 *
 * @param listener 接收返回数据
 */
internal class BookConsolidationGetTodayNumSuccess(private val listener: (BookConsolidationGetTodayNumBean) -> Unit) {
    /**
     * The bean is forwarded as received.
     */
    operator fun invoke(bean: BookConsolidationGetTodayNumBean) {
        listener.invoke(bean)
    }
}
