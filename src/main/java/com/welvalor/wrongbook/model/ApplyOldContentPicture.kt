/*
 * Records one uploaded old content picture, then uploads the next index of oldProblemPicture or,
 * after the last one, starts the answer uploads.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal suspend fun ProblemLabelModel.applyOldContentPicture(index: Int, upload: Upload) {
    // A later index adds a comma and its value, while index 0 replaces the three strings so
    // earlier values are dropped.
    if (index > 0) {
        oldContentPicture += ("," + upload.url)
        oldContentWidth += ("," + upload.width)
        oldContentHeight += ("," + upload.height)
    } else {
        oldContentPicture = upload.url ?: ""
        oldContentWidth = upload.width ?: ""
        oldContentHeight = upload.height ?: ""
    }

    if (index + 1 < problem.oldProblemPicture.size) {
        uploadOldContent(index + 1)
    } else {
        uploadAnswer()
    }
}
