/*
 * Builds a multipart request from the binary picture file at the given index and sends it through
 * the answer picture upload endpoint, returning that call's result.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The file name is the current time in milliseconds plus .jpg, and binaryPath[index] must be a
 * valid index.
 */
suspend fun TitleDetailActivityModel.uploadAnswerPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureAnswer(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.binaryPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
