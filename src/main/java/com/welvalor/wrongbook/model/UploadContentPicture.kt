/*
 * Uploads titlePictures[index] as a multipart part through api.uploadPictureProblem and returns
 * the server's BaseBean.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun TitleDetailActivity3Model.uploadContentPicture(index: Int): BaseBean<Upload> {
    // The form field is named file and the filename is a millisecond timestamp with .jpg, not the
    // source file's name.
    val part = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.jpg", File(titlePictures[index]).asRequestBody("multipart/form-data".toMediaType()))
    return api.uploadPictureProblem(part)
}
