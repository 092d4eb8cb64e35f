/*
 * Invoking it only asks the model to hide loading.
 */
package com.welvalor.wrongbook.model

/**
 * 隐藏加载
 *
 */
internal class BookConsolidationGetTodayHideLoading(private val model: ReviewFragmentModel) {
    operator fun invoke() {
        model.hideLoading()
    }
}
