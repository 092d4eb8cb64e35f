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
