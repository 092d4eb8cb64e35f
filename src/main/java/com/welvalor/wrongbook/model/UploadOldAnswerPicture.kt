/*
 * Sends the old answer picture at the given index as a multipart "file" part, named with the
 * current time in milliseconds plus ".jpg".
 */
package com.welvalor.wrongbook.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun ProblemLabelModel.uploadOldAnswerPicture(index: Int) = api.uploadPictureAnswer(
    MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(problem.oldAnswerPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
)
