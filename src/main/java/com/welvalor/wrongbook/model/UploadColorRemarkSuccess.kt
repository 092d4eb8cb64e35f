/*
 * Records one successful colour-image upload of the remark chain into content, then uploads the
 * next colour path or, after the last one, finishes with model.addProblem.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

class UploadColorRemarkSuccess(
    private val index: Int,
    private val content: Problem2.Content,
    private val model: TitleDetailActivityModel
) {
    suspend operator fun invoke(upload: Upload) {
        // Only the first upload clears the lists, so a restarted chain replaces earlier results
        // instead of appending to them.
        if (index == 0) {
            content.colorPicture.clear()
            content.colorPictureWidth.clear()
            content.colorPictureHeight.clear()
        }
        content.colorPicture.add(upload.url ?: "")
        content.colorPictureWidth.add(upload.width ?: "0")
        content.colorPictureHeight.add(upload.height ?: "0")
        if (index + 1 < content.colorPath.size) {
            model.uploadColorRemark(index + 1)
        } else {
            model.addProblem()
        }
    }
}
