/*
 * Stores one uploaded content picture on the model and drives the next step, so titlePictures
 * upload one at a time in index order.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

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
