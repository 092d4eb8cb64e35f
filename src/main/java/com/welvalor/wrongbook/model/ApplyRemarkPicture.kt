/*
 * Records one uploaded remark picture, then uploads the next index or, after the last one, starts
 * the old remark uploads.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

internal suspend fun ProblemLabelModel.applyRemarkPicture(index: Int, upload: Upload) {
    // Index 0 replaces the three strings and each later index appends, so two uploads give "u0,u1"
    // and matching sizes.
    if (index > 0) {
        remarkPicture += ("," + upload.url)
        remarkWidth += ("," + upload.width)
        remarkHeight += ("," + upload.height)
    } else {
        remarkPicture = upload.url ?: ""
        remarkWidth = upload.width ?: ""
        remarkHeight = upload.height ?: ""
    }

    if (index + 1 < problem.remarkPicture.size) {
        uploadRemark(index + 1)
    } else {
        uploadOldRemark()
    }
}
