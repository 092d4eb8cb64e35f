/*
 * Joins uploaded answer pictures into comma-separated url, width and height strings, handling one
 * index per call.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

// Stores the uploaded answer picture, then uploads the next one or, after the last, the old answer.
fun TitleDetailActivity3Model.applyAnswerUpload(index: Int, upload: Upload) {
    // Index 0 resets all three strings and later indexes append, so after two uploads
    // answerPicture reads "u0,u1".
    if (index > 0) {
        answerPicture += "," + upload.url
        answerWidth += "," + upload.width
        answerHeight += "," + upload.height
    } else {
        answerPicture = upload.url.orEmpty()
        answerWidth = upload.width.orEmpty()
        answerHeight = upload.height.orEmpty()
    }
    if (index + 1 < answerPictures.size) {
        uploadAnswer(index + 1)
    } else {
        uploadOldAnswer()
    }
}
