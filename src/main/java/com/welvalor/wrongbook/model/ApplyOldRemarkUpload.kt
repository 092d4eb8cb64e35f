/*
 * Stores one uploaded old-remark picture in the model's comma-joined url, width and height
 * strings, then uploads the next oldRemarkPictures entry.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal fun applyOldRemarkUpload(model: TitleDetailActivity3Model, index: Int, upload: Upload) {
    if (index > 0) {
        model.oldRemarkPicture = model.oldRemarkPicture + "," + upload.url
        model.oldRemarkWidth = model.oldRemarkWidth + "," + upload.width
        model.oldRemarkHeight = model.oldRemarkHeight + "," + upload.height
    } else {
        model.oldRemarkPicture = upload.url ?: ""
        model.oldRemarkWidth = upload.width ?: ""
        model.oldRemarkHeight = upload.height ?: ""
    }
    if (index + 1 < model.oldRemarkPictures.size) {
        model.uploadOldRemark(index + 1)
    } else {
        // After the last picture, the chain ends by setting uploadContent to true rather than
        // starting another upload.
        model.uploadContent.value = true
    }
}
