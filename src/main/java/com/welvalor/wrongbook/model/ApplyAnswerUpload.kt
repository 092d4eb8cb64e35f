/*
 * Folds one answer upload into the comma-joined url, width and height strings, then starts the
 * next upload.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

fun ProblemLabelModel.applyAnswerUpload(index: Int, upload: Upload) {
    // Index 0 overwrites the strings, so a new chain never keeps old urls.
    if (index > 0) {
        answerPicture += ",${upload.url}"
        answerWidth += ",${upload.width}"
        answerHeight += ",${upload.height}"
    } else {
        answerPicture = upload.url.orEmpty()
        answerWidth = upload.width.orEmpty()
        answerHeight = upload.height.orEmpty()
    }
    // With three pictures, index 2 gives 3, which is not below 3, so uploadOldAnswer runs.
    if (index + 1 < problem.answerPicture.size) {
        uploadAnswer(index + 1)
    } else {
        uploadOldAnswer()
    }
}

// Joins uploaded answer pictures into comma-separated url, width and height strings, handling one
// index per call.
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
