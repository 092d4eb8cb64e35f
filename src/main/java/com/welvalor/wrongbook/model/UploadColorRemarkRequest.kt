/*
 * Sends the colour image at colorPath[index] through model.api.uploadPictureRemark as a multipart
 * part named "file". The upload result is returned as it arrives.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadColorRemarkRequest(
    private val model: TitleDetailActivityModel,
    private val content: Problem2.Content,
    private val index: Int
) {
    suspend operator fun invoke(): BaseBean<Upload> {
        return model.api.uploadPictureRemark(
            MultipartBody.Part.createFormData(
                "file",
                "${System.currentTimeMillis()}.jpg",
                File(content.colorPath[index]).asRequestBody("multipart/form-data".toMediaType())
            )
        )
    }
}
