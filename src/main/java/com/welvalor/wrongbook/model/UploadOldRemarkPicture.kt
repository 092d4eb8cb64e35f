/*
 * Sends the old remark picture at the given index to the remark picture endpoint as a multipart
 * "file" part named from the current milliseconds.
 */
package com.welvalor.wrongbook.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun ProblemLabelModel.uploadOldRemarkPicture(index: Int) = api.uploadPictureRemark(
    MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(problem.oldRemarkPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
)
