/*
 * Builds a multipart part from the local answer picture path at index and sends it through
 * api.uploadPictureAnswer.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun TitleDetailActivity3Model.uploadAnswerPicture(index: Int): BaseBean<Upload> {
    // The form field is named file and the filename is the current millisecond timestamp plus
    // .jpg, so index must lie within answerPictures.
    val part = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.jpg", File(answerPictures[index]).asRequestBody("multipart/form-data".toMediaType()))
    return api.uploadPictureAnswer(part)
}
