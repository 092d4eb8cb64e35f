/*
 * Sends the colour image at colorPath[index] through model.api.uploadPictureProblem as one
 * multipart part. Its response is returned to the caller unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadColorProblemRequest(
    private val model: TitleDetailActivityModel,
    private val content: Problem2.Content,
    private val index: Int
) {
    suspend operator fun invoke(): BaseBean<Upload> {
        return model.api.uploadPictureProblem(
            MultipartBody.Part.createFormData(
                "file",
                "${System.currentTimeMillis()}.jpg",
                File(content.colorPath[index]).asRequestBody("multipart/form-data".toMediaType())
            )
        )
    }
}
