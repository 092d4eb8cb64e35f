/*
 * Builds a multipart part from the local file at oldAnswerPictures[index] and posts it through
 * uploadPictureAnswer, returning the server's Upload wrapper.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun requestOldAnswerUpload(model: TitleDetailActivity3Model, index: Int): BaseBean<Upload> {
    // An index outside oldAnswerPictures throws before any request is made.
    val file = MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(model.oldAnswerPictures[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    return model.api.uploadPictureAnswer(file)
}
