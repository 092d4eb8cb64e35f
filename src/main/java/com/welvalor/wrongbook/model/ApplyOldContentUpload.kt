/*
 * Stores one uploaded old-content picture on the model and advances the chain: the next
 * oldTitlePictures index, or uploadAnswer once the last one is stored.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal fun applyOldContentUpload(model: TitleDetailActivity3Model, index: Int, upload: Upload) {
    // Index 0 starts fresh strings; later indexes append after a comma.
    if (index > 0) {
        model.oldContentPicture = model.oldContentPicture + "," + upload.url
        model.oldContentWidth = model.oldContentWidth + "," + upload.width
        model.oldContentHeight = model.oldContentHeight + "," + upload.height
    } else {
        model.oldContentPicture = upload.url ?: ""
        model.oldContentWidth = upload.width ?: ""
        model.oldContentHeight = upload.height ?: ""
    }
    if (index + 1 < model.oldTitlePictures.size) {
        model.uploadOldContent(index + 1)
    } else {
        model.uploadAnswer()
    }
}
