/*
 * Fills the model's comma-joined remark picture, width and height strings one upload at a time,
 * then starts the next remark upload by index or, after the last one, the old-remark upload.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload
import kotlinx.coroutines.CoroutineScope

/** Appends one uploaded remark image to the model, then uploads the next one or moves on to the old remarks. */
internal class UploadRemarkStep(
    private val index: Int,
    private val model: TitleDetailActivity3Model
) {
    suspend operator fun invoke(scope: CoroutineScope, upload: Upload) {
        if (index > 0) {
            // Later uploads append after a comma, so the three strings stay aligned; index 1 turns
            // "a" into "a,b".
            model.remarkPicture = model.remarkPicture + "," + upload.url
            model.remarkWidth = model.remarkWidth + "," + upload.width
            model.remarkHeight = model.remarkHeight + "," + upload.height
        } else {
            // Index 0 overwrites the strings, dropping earlier values; null fields become empty.
            model.remarkPicture = upload.url ?: ""
            model.remarkWidth = upload.width ?: ""
            model.remarkHeight = upload.height ?: ""
        }

        // With three remark pictures, indexes 0, 1 and 2 upload in turn, and the old remarks
        // follow index 2.
        if (index + 1 < model.remarkPictures.size) {
            model.uploadRemark(index + 1)
        } else {
            model.uploadOldRemark()
        }
    }
}
