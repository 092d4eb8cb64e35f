/*
 * Turns an exported PDF into a Word file for the export sheet: the PDF goes to CoreApi.pdfToWord
 * as the multipart part "file", the returned address is downloaded into the cache, and its path is
 * handed to the caller.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class ExportDialogModel(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.instance.create(CoreApi::class.java) }

    fun toWord(pdf: File, listener: (File) -> Unit) {
        val part = MultipartBody.Part.createFormData("file", pdf.name, pdf.asRequestBody("application/pdf".toMediaTypeOrNull()))
        showLoading()
        viewModelScope.launch {
            get({ api.pdfToWord(part) }, { url ->
                viewModelScope.launch {
                    val word = withContext(Dispatchers.IO) {
                        try {
                            val file = File(pdf.parentFile, pdf.nameWithoutExtension + ".docx")
                            api.downloadFile(url).byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                            file
                        } catch (e: Exception) {
                            null
                        }
                    }
                    hideLoading()
                    if (word == null) ToasterUtilsI.warning("文件下载失败") else listener(word)
                }
            }, { hideLoading() })
        }
    }
}
