/*
 * Records one uploaded binary answer picture, then moves on to the next index or to the colour
 * answer pictures.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

suspend fun TitleDetailActivityModel.handleAnswerUpload(
    content: Problem2.Content,
    index: Int,
    upload: Upload
) {
    // The first result of a pass clears all three lists, so a new pass replaces earlier URLs
    // instead of appending to them.
    if (index == 0) {
        content.binaryPicture.clear()
        content.binaryPictureWidth.clear()
        content.binaryPictureHeight.clear()
    }
    // Null fields become "" or "0", so the three lists always grow together and stay aligned by
    // index.
    content.binaryPicture.add(upload.url ?: "")
    content.binaryPictureWidth.add(upload.width ?: "0")
    content.binaryPictureHeight.add(upload.height ?: "0")
    // Upload the next binary picture, or continue with the colour pictures once all are done
    if (index + 1 < content.binaryPath.size) {
        uploadBinaryAnswer(index + 1)
    } else {
        uploadColorAnswer()
    }
}
