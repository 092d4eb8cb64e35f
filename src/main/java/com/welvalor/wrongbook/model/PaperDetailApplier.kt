/*
 * Copies a PaperDetail's grade, subject, name and color flag into the model, with nulls becoming
 * empty strings. In camera mode only the raw path and size strings are stored. Otherwise the
 * images are downloaded on an IO coroutine.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.PaperDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.applyPaperDetail(model: PaperActivity2Model, detail: PaperDetail) {
    model.apply {
        gradeId = detail.gradeId ?: ""
        subjectId = detail.subjectId ?: ""
        paperName = detail.paperName ?: ""
        // The color flag is true only when oldPaperIsShow is exactly 1.
        showColor = detail.oldPaperIsShow == 1
        if (camera) {
            oldContentPicture = detail.oldPaperPath ?: ""
            oldContentWidth = detail.oldPaperWidth ?: ""
            oldContentHeight = detail.oldPaperHeight ?: ""
            contentPicture = detail.paperPath ?: ""
            contentWidth = detail.paperWidth ?: ""
            contentHeight = detail.paperHeight ?: ""
        } else {
            // Emptied first so the loader's indices start again from 0.
            papers.clear()
            launch(Dispatchers.IO) {
                loadPaperImages(this, model, detail)
            }
        }
    }
}
