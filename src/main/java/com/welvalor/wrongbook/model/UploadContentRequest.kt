/*
 * Sends the binaryPath image of one paper to api.uploadPictureProblem as a multipart part and
 * returns the wrapped Upload response to the caller.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Upload
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.welvalor.base.bean.Paper5
import kotlinx.coroutines.CoroutineScope

/**
 * 详情：上传第 index 张试卷的二值化图片
 */
suspend fun PaperActivity2Model.uploadContentRequest(index: Int): BaseBean<Upload> {
    // The part is named file, and its file name is the current millisecond time plus .jpg, so two
    // uploads in the same millisecond get the same name.
    return api.uploadPictureProblem(
        MultipartBody.Part.createFormData(
            "file",
            System.currentTimeMillis().toString() + ".jpg",
            File(papers[index].binaryPath).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
}

// Uploads one paper's binary image as a multipart file and returns the wrapped `Upload` reply that
// `UploadContentResult` consumes. It reads `model.papers[index]`, which must be a `Paper5`, or the
// cast throws.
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
