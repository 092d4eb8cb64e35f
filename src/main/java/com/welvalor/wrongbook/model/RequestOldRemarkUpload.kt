/*
 * Uploads the local file at oldRemarkPictures[index] as multipart field file, named by the current
 * millisecond time plus .jpg, via uploadPictureRemark.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun requestOldRemarkUpload(model: TitleDetailActivity3Model, index: Int): BaseBean<Upload> {
    val file = MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(model.oldRemarkPictures[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    // Uses the same remark endpoint as requestRemarkUpload.
    return model.api.uploadPictureRemark(file)
}
