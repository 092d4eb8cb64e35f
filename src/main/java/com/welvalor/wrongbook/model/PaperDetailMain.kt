/*
 * Ends loading a paper's pages on the main thread: the page index and the pager are refreshed and
 * the loading indicator hidden.
 */
package com.welvalor.wrongbook.model

internal class PaperDetailMain(model: PaperActivity2Model) {
    init {
        model.refreshIndex()
        model.refresh.value = true
        model.hideLoading()
    }
}
