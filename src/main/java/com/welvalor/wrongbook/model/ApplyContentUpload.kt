/*
 * Folds one problem-picture upload into the comma-joined url, width and height strings, then
 * starts the next upload.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

fun ProblemLabelModel.applyContentUpload(index: Int, upload: Upload) {
    // Index 0 overwrites the strings, so a new chain never keeps old urls.
    if (index > 0) {
        contentPicture += ",${upload.url}"
        contentWidth += ",${upload.width}"
        contentHeight += ",${upload.height}"
    } else {
        contentPicture = upload.url.orEmpty()
        contentWidth = upload.width.orEmpty()
        contentHeight = upload.height.orEmpty()
    }
    // With two pictures, index 1 gives 2, which is not below 2, so uploadOldContent runs.
    if (index + 1 < problem.problemPicture.size) {
        uploadContent(index + 1)
    } else {
        uploadOldContent()
    }
}

// Stores one uploaded content picture on the model and drives the next step, so titlePictures
// upload one at a time in index order.
internal fun applyContentUpload(model: TitleDetailActivity3Model, index: Int, upload: Upload) {
    // Index 0 overwrites; later indexes append after a comma, e.g. "u0" then "u0,u1".
    if (index > 0) {
        model.contentPicture = model.contentPicture + "," + upload.url
        model.contentWidth = model.contentWidth + "," + upload.width
        model.contentHeight = model.contentHeight + "," + upload.height
    } else {
        model.contentPicture = upload.url ?: ""
        model.contentWidth = upload.width ?: ""
        model.contentHeight = upload.height ?: ""
    }
    if (index + 1 < model.titlePictures.size) {
        model.uploadContent(index + 1)
    } else {
        model.uploadOldContent()
    }
}
