/*
 * Fetches a composed paper for the print page. load asks the server to lay the paper out again
 * with labels and answers shown or not (for a paper built from the question bank, ai, it is
 * submitted to the bank first) and posts the address of the resulting page to html. pdf and word
 * ask for the paper as a PDF or Word file, word with the item sizes from the paper settings, and
 * download fetches a file into the app's cache, handing its path to the caller on the main thread.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.request.Paper
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PrintActivityModel(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.instance.create(CoreApi::class.java) }

    var name = ""
    var ai = false
    var label = false
    var answer = false

    /**
     * Item sizes chosen in the paper settings, one per item; empty until the user sets them.
     */
    val sizes = ArrayList<Int>()

    val html = MutableLiveData<String>()

    fun load() {
        showLoading()
        viewModelScope.launch {
            if (ai) {
                get({ api.getAIPaperInfo(Paper(name)) }, {})
            } else {
                get({ api.getPaperInfo(paperName = name, label = flag(label), answer = flag(answer)) }, {})
            }
            get({ api.getPaperHtml(Paper(name)) }, { url -> html.value = url }, finally = { hideLoading() })
        }
    }

    fun pdf(listener: (String) -> Unit) {
        showLoading()
        viewModelScope.launch {
            get({ api.getPaperPDF(Paper(name)) }, { url -> download(url, "$name.pdf", listener) }, finally = { hideLoading() })
        }
    }

    fun word(listener: (String) -> Unit) {
        showLoading()
        viewModelScope.launch {
            if (sizes.isEmpty()) {
                get({ api.getPaperWord2(paperName = name, label = flag(label), answer = flag(answer)) }, { url -> download(url, "$name.docx", listener) }, finally = { hideLoading() })
            } else {
                get({ api.getPaperWord(paperName = name, label = flag(label), answer = flag(answer), request = sizes) }, { url -> download(url, "$name.docx", listener) }, finally = { hideLoading() })
            }
        }
    }

    private fun download(url: String, fileName: String, listener: (String) -> Unit) {
        showLoading()
        viewModelScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    val dir = File(getApplication<Application>().cacheDir, "print").apply { mkdirs() }
                    val file = File(dir, fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
                    api.downloadFile(url).byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.absolutePath
                } catch (e: Exception) {
                    null
                }
            }
            hideLoading()
            if (path == null) ToasterUtilsI.warning("文件下载失败") else listener(path)
        }
    }

    private fun flag(on: Boolean) = if (on) "1" else "0"
}
