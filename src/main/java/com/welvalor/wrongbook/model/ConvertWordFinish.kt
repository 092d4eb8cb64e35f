/*
 * Hides the loading indicator, then runs the supplied follow-up listener.
 */
package com.welvalor.wrongbook.model

class ConvertWordFinish(
    private val model: PaperActivityModel,
    private val listener: () -> Unit
) {

    operator fun invoke() {
        model.hideLoading()
        listener()
    }
}
