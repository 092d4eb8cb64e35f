/*
 * Wraps the local file at oldTitlePictures[index] as the multipart field file, with a
 * millisecond-timestamp .jpg name, and sends it through uploadPictureProblem.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun requestOldContentUpload(model: TitleDetailActivity3Model, index: Int): BaseBean<Upload> {
    // The index must lie within oldTitlePictures, or the lookup throws.
    val file = MultipartBody.Part.createFormData(
        "file",
        System.currentTimeMillis().toString() + ".jpg",
        File(model.oldTitlePictures[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    return model.api.uploadPictureProblem(file)
}
