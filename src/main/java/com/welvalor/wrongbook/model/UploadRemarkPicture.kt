/*
 * Sends the remark picture at the given index to the remark picture endpoint as a multipart "file"
 * part with a timestamped ".jpg" name.
 */
package com.welvalor.wrongbook.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun ProblemLabelModel.uploadRemarkPicture(index: Int) = api.uploadPictureRemark(
    MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(problem.remarkPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
)
