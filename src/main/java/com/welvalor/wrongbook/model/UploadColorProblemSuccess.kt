/*
 * Records one successful colour-image upload of the problem chain into content, then uploads the
 * next colour path or, after the last one, calls model.uploadBinaryContent.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

class UploadColorProblemSuccess(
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
        // The "" and "0" fallbacks add one entry per upload even when a field is null. After a
        // chain from index 0, entry i of each list belongs to colorPath[i].
        content.colorPicture.add(upload.url ?: "")
        content.colorPictureWidth.add(upload.width ?: "0")
        content.colorPictureHeight.add(upload.height ?: "0")
        if (index + 1 < content.colorPath.size) {
            model.uploadColorProblem(index + 1)
        } else {
            model.uploadBinaryContent()
        }
    }
}
