/*
 * Stores one binary remark upload result and then either uploads the next binary remark picture or
 * moves on to uploadColorRemark.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

suspend fun TitleDetailActivityModel.handleRemarkUpload(
    content: Problem2.Content,
    index: Int,
    upload: Upload
) {
    // Clearing only on index 0 keeps the entries of one pass together while dropping those of a
    // previous pass.
    if (index == 0) {
        content.binaryPicture.clear()
        content.binaryPictureWidth.clear()
        content.binaryPictureHeight.clear()
    }
    // Defaults of "" and "0" keep the three lists equal in length.
    content.binaryPicture.add(upload.url ?: "")
    content.binaryPictureWidth.add(upload.width ?: "0")
    content.binaryPictureHeight.add(upload.height ?: "0")
    // Upload the next binary picture, or continue with the colour pictures once all are done
    if (index + 1 < content.binaryPath.size) {
        uploadBinaryRemark(index + 1)
    } else {
        uploadColorRemark()
    }
}
