/*
 * Uploads one paper's binary image as a multipart file and returns the wrapped `Upload` reply that
 * `UploadContentResult` consumes. It reads `model.papers[index]`, which must be a `Paper5`, or the
 * cast throws.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Paper5
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Uploads the binary image of the paper at [index]. */
internal class UploadContentRequest(
    private val model: PaperActivityModel,
    private val index: Int
) : suspend (CoroutineScope) -> BaseBean<Upload> {
    override suspend fun invoke(scope: CoroutineScope): BaseBean<Upload> {
        // The form field is "file", and the file name comes from the current epoch milliseconds,
        // so repeated uploads get distinct names.
        val uploadContent = model.api.uploadPictureProblem(
            MultipartBody.Part.createFormData(
                "file",
                "${System.currentTimeMillis()}.jpg",
                File((model.papers[index] as Paper5).binaryPath).asRequestBody("multipart/form-data".toMediaType())
            )
        )
        return uploadContent
    }
}
