/*
 * Downloads the update APK into the app's cache, reporting whole percents, and stores its path in
 * apkDownloadPath; a failed download leaves the path empty so the dialog offers to retry.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.mmkv.apkDownloadPath
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class UpdateDialogModel(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    fun download(url: String, progress: (Int) -> Unit, finish: () -> Unit) {
        apkDownloadPath = ""
        viewModelScope.launch {
            try {
                val file = File(getApplication<Application>().cacheDir, "update.apk")
                withContext(Dispatchers.IO) {
                    val body = api.downloadFile(url)
                    val total = body.contentLength()
                    var read = 0L
                    var percent = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                read += n
                                val p = if (total > 0) (read * 100 / total).toInt() else 0
                                if (p != percent) {
                                    percent = p
                                    withContext(Dispatchers.Main) { progress(p) }
                                }
                            }
                        }
                    }
                }
                apkDownloadPath = file.absolutePath
            } catch (e: Exception) {
                apkDownloadPath = ""
            }
            finish()
        }
    }
}
