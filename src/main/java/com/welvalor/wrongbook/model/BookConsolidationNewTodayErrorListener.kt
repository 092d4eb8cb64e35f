/*
 * Passes an Error to a caller-supplied callback through a suspending invoke operator.
 */
package com.welvalor.wrongbook.model

import com.xulin.retrofit.bean.Error

class BookConsolidationNewTodayErrorListener internal constructor(
    private val listener: (error: Error) -> Unit
) {

    suspend operator fun invoke(error: Error) {
        return listener(error)
    }
}
