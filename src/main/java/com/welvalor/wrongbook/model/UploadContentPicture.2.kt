/*
 * Uploads the binary picture file at the given index as a multipart part named file through the
 * problem picture endpoint.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The timestamp name comes from the wall clock, and binaryPath[index] must exist.
 */
suspend fun TitleDetailActivityModel.uploadContentPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureProblem(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.binaryPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
