/*
 * Adapts a plain callback into a suspending invoke that receives one new-today bean.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.BookConsolidationGetNewTodayBean

class BookConsolidationNewTodayBeanListener internal constructor(
    private val listener: (bean: BookConsolidationGetNewTodayBean) -> Unit
) {

    suspend operator fun invoke(bean: BookConsolidationGetNewTodayBean) {
        // The callback runs at once, with no suspension.
        return listener(bean)
    }
}
