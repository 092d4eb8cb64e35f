/*
 * Sends the colorPath image of one paper to api.uploadPictureProblem as a multipart part and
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
 * 详情：上传第 index 张试卷的彩色原图
 */
suspend fun PaperActivity2Model.uploadOldContentRequest(index: Int): BaseBean<Upload> {
    // Same form field and millisecond-based .jpg name as the binary upload; only the source file
    // differs.
    return api.uploadPictureProblem(
        MultipartBody.Part.createFormData(
            "file",
            System.currentTimeMillis().toString() + ".jpg",
            File(papers[index].colorPath).asRequestBody(
                "multipart/form-data".toMediaType()
            )
        )
    )
}

// Uploads one paper's color image as a multipart file, mirroring the binary-image request but
// reading `colorPath`. It returns the wrapped `Upload` reply for `UploadOldContentResult`, and the
// entry at `index` must be a `Paper5`.
/** Uploads the color image of the paper at [index]. */
internal class UploadOldContentRequest(
    private val model: PaperActivityModel,
    private val index: Int
) : suspend (CoroutineScope) -> BaseBean<Upload> {
    /**
     * Each name is a millisecond timestamp plus ".jpg", sent under the "file" field.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseBean<Upload> {
        val uploadOldContent = model.api.uploadPictureProblem(
            MultipartBody.Part.createFormData(
                "file",
                "${System.currentTimeMillis()}.jpg",
                File((model.papers[index] as Paper5).colorPath).asRequestBody("multipart/form-data".toMediaType())
            )
        )
        return uploadOldContent
    }

}
