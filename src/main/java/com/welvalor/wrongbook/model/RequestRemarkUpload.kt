/*
 * Builds a multipart part from the local file at remarkPictures[index], named by the millisecond
 * clock plus .jpg, and sends it with uploadPictureRemark.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun requestRemarkUpload(model: TitleDetailActivity3Model, index: Int): BaseBean<Upload> {
    // The index must lie within remarkPictures, or the lookup throws.
    val file = MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(model.remarkPictures[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    return model.api.uploadPictureRemark(file)
}
