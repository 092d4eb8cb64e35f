/*
 * Uploads the local answer picture at the given index as a multipart "file" part, named with the
 * current time in milliseconds. The index must lie within problem.answerPicture.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.welvalor.base.bean.Problem2

suspend fun ProblemLabelModel.uploadAnswerPicture(index: Int): BaseBean<Upload> {
    val body = MultipartBody.Part.createFormData(
        "file",
        "${System.currentTimeMillis()}.jpg",
        File(problem.answerPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    return api.uploadPictureAnswer(body)
}

// Builds a multipart part from the local answer picture path at index and sends it through
// api.uploadPictureAnswer.
suspend fun TitleDetailActivity3Model.uploadAnswerPicture(index: Int): BaseBean<Upload> {
    // The form field is named file and the filename is the current millisecond timestamp plus
    // .jpg, so index must lie within answerPictures.
    val part = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.jpg", File(answerPictures[index]).asRequestBody("multipart/form-data".toMediaType()))
    return api.uploadPictureAnswer(part)
}

// Builds a multipart request from the binary picture file at the given index and sends it through
// the answer picture upload endpoint, returning that call's result.
/**
 * The file name is the current time in milliseconds plus .jpg, and binaryPath[index] must be a
 * valid index.
 */
suspend fun TitleDetailActivityModel.uploadAnswerPicture(content: Problem2.Content, index: Int) =
    api.uploadPictureAnswer(
        MultipartBody.Part.createFormData(
            "file", "${System.currentTimeMillis()}.jpg",
            File(content.binaryPath[index]).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
