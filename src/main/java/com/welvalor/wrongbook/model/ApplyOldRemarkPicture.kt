/*
 * Records one uploaded old remark picture, then uploads the next index or, after the last one,
 * sets uploadContent to true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal suspend fun ProblemLabelModel.applyOldRemarkPicture(index: Int, upload: Upload) {
    // Index 0 starts the URL, width and height strings fresh, and each later upload adds a
    // comma-prefixed entry, for example "a,b".
    if (index > 0) {
        oldRemarkPicture += ("," + upload.url)
        oldRemarkWidth += ("," + upload.width)
        oldRemarkHeight += ("," + upload.height)
    } else {
        oldRemarkPicture = upload.url ?: ""
        oldRemarkWidth = upload.width ?: ""
        oldRemarkHeight = upload.height ?: ""
    }

    if (index + 1 < problem.oldRemarkPicture.size) {
        uploadOldRemark(index + 1)
    } else {
        uploadContent.value = true
    }
}
