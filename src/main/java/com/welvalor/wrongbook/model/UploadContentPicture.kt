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
import com.welvalor.base.bean.Problem2

suspend fun TitleDetailActivity3Model.uploadContentPicture(index: Int): BaseBean<Upload> {
    // The form field is named file and the filename is a millisecond timestamp with .jpg, not the
    // source file's name.
    val part = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.jpg", File(titlePictures[index]).asRequestBody("multipart/form-data".toMediaType()))
    return api.uploadPictureProblem(part)
}

// Uploads the binary picture file at the given index as a multipart part named file through the
// problem picture endpoint.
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
