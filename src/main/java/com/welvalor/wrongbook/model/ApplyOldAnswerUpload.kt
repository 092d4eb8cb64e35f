/*
 * Stores one uploaded old-answer picture on the model, joining url, width and height into
 * comma-separated strings, then uploads the next old-answer picture or, after the last, starts
 * uploadRemark.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal fun applyOldAnswerUpload(model: TitleDetailActivity3Model, index: Int, upload: Upload) {
    // Index 0 replaces earlier values.
    if (index > 0) {
        model.oldAnswerPicture = model.oldAnswerPicture + "," + upload.url
        model.oldAnswerWidth = model.oldAnswerWidth + "," + upload.width
        model.oldAnswerHeight = model.oldAnswerHeight + "," + upload.height
    } else {
        model.oldAnswerPicture = upload.url ?: ""
        model.oldAnswerWidth = upload.width ?: ""
        model.oldAnswerHeight = upload.height ?: ""
    }
    if (index + 1 < model.oldAnswerPictures.size) {
        model.uploadOldAnswer(index + 1)
    } else {
        model.uploadRemark()
    }
}
