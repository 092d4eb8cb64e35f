/*
 * Uploads the colour picture file at the given index from colorPath, not binaryPath, through the
 * same answer picture endpoint as the binary answer pictures.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun TitleDetailActivityModel.uploadColorAnswerPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureAnswer(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.colorPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
