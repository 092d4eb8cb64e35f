/*
 * Collects one uploaded binary content picture and then chains to the next index, or to
 * uploadBinaryAnswer after the last one.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.response.Upload

suspend fun TitleDetailActivityModel.handleContentUpload(
    content: Problem2.Content,
    index: Int,
    upload: Upload
) {
    // Index 0 starts a new pass, so the lists from any earlier pass are cleared first.
    if (index == 0) {
        content.binaryPicture.clear()
        content.binaryPictureWidth.clear()
        content.binaryPictureHeight.clear()
    }
    // Missing url, width or height values fall back to "" and "0", so each upload adds exactly one
    // entry per list.
    content.binaryPicture.add(upload.url ?: "")
    content.binaryPictureWidth.add(upload.width ?: "0")
    content.binaryPictureHeight.add(upload.height ?: "0")
    // Upload the next binary picture, or continue with the answer pictures once all are done
    if (index + 1 < content.binaryPath.size) {
        uploadBinaryContent(index + 1)
    } else {
        uploadBinaryAnswer()
    }
}
