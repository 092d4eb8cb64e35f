/*
 * Sends the old problem picture at the given index to the problem picture endpoint as a multipart
 * "file" part with a millisecond-time ".jpg" name.
 */
package com.welvalor.wrongbook.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun ProblemLabelModel.uploadOldContentPicture(index: Int) = api.uploadPictureProblem(
    MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(problem.oldProblemPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
)
