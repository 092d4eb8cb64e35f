/*
 * Applies an add-paper response to the model: it stores the returned id (null when the response is
 * null), hides loading, enables export and posts true to uploadContent.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.AddPaperResponse

class AddPaperResult(
    private val model: PaperActivityModel
) {

    operator fun invoke(result: AddPaperResponse?) {
        model.paperId = result?.id
        model.hideLoading()
        model.canExport = true
        model.uploadContent.value = true
    }
}
