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
