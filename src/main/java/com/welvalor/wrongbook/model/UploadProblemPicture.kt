/*
 * Uploads the local problem picture at the given index as a multipart "file" part, named with the
 * current time in milliseconds. The index must lie within problem.problemPicture.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun ProblemLabelModel.uploadProblemPicture(index: Int): BaseBean<Upload> {
    val body = MultipartBody.Part.createFormData(
        "file",
        "${System.currentTimeMillis()}.jpg",
        File(problem.problemPicture[index]).asRequestBody("multipart/form-data".toMediaType())
    )
    return api.uploadPictureProblem(body)
}
