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
