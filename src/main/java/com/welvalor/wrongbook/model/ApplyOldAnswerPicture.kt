/*
 * Records one uploaded old answer picture, then uploads the next index or, after the last one,
 * starts the remark uploads.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal suspend fun ProblemLabelModel.applyOldAnswerPicture(index: Int, upload: Upload) {
    // Index 0 overwrites the three strings and later indices append to them, so three uploads give
    // "u0,u1,u2" with matching width and height lists.
    if (index > 0) {
        oldAnswerPicture += ("," + upload.url)
        oldAnswerWidth += ("," + upload.width)
        oldAnswerHeight += ("," + upload.height)
    } else {
        oldAnswerPicture = upload.url ?: ""
        oldAnswerWidth = upload.width ?: ""
        oldAnswerHeight = upload.height ?: ""
    }

    if (index + 1 < problem.oldAnswerPicture.size) {
        uploadOldAnswer(index + 1)
    } else {
        uploadRemark()
    }
}
