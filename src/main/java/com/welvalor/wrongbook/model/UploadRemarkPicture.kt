/*
 * Sends the remark picture at the given index to the remark picture endpoint as a multipart "file"
 * part with a timestamped ".jpg" name.
 */
package com.welvalor.wrongbook.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.welvalor.base.bean.Problem2

internal suspend fun ProblemLabelModel.uploadRemarkPicture(index: Int) = api.uploadPictureRemark(
    MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(problem.remarkPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
)

// Sends the binary picture file at the given index through the remark picture endpoint, wrapped as
// a multipart part named file.
/**
 * The file name is generated from System.currentTimeMillis rather than taken from the local path.
 */
suspend fun TitleDetailActivityModel.uploadRemarkPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureRemark(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.binaryPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
