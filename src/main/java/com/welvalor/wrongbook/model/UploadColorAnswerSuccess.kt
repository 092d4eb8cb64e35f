/*
 * Records one successful colour-image upload of the answer chain into content, then starts the
 * upload for the next colour path or, after the last path, calls model.uploadBinaryRemark.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

class UploadColorAnswerSuccess(
    private val index: Int,
    private val content: Problem2.Content,
    private val model: TitleDetailActivityModel
) {
    suspend operator fun invoke(upload: Upload) {
        if (index == 0) {
            content.colorPicture.clear()
            content.colorPictureWidth.clear()
            content.colorPictureHeight.clear()
        }
        content.colorPicture.add(upload.url ?: "")
        content.colorPictureWidth.add(upload.width ?: "0")
        content.colorPictureHeight.add(upload.height ?: "0")
        // With three colour paths, index 2 gives 3 < 3, which is false, so the last upload moves
        // the chain on.
        if (index + 1 < content.colorPath.size) {
            model.uploadColorAnswer(index + 1)
        } else {
            model.uploadBinaryRemark()
        }
    }
}
