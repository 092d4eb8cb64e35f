/*
 * Error callback: invoking it passes the Error object unchanged to the listener supplied at
 * construction.
 */
package com.welvalor.wrongbook.model

import com.xulin.retrofit.bean.Error

/**
 * 请求失败
 *
 * @param listener 接收错误信息
 */
internal class BookConsolidationGetTodayError(private val listener: (Error) -> Unit) {
    operator fun invoke(e: Error) {
        listener.invoke(e)
    }
}
