/*
 * Sends the binary picture file at the given index through the remark picture endpoint, wrapped as
 * a multipart part named file.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The file name is generated from System.currentTimeMillis rather than taken from the local path.
 */
suspend fun TitleDetailActivityModel.uploadRemarkPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureRemark(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.binaryPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
