/*
 * Part of the replacement for EasyHttp (com.hjq.http), written from its callers: a GET that
 * streams the reply into the given file, reporting start, byte counts, percent progress,
 * success or failure and end to an OnDownloadListener on the main thread. A failed download
 * deletes the partial file.
 */
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.listener.OnDownloadListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * start() needs file(...) set first. A URL that OkHttp rejects fails at once; otherwise the GET is
 * enqueued through newCall, and save() copies the body in 8 KiB chunks. Byte and percent callbacks
 * are posted only when the whole percent changes. Without a content length, percent is given once,
 * as 100, after the copy.
 */
class DownloadRequest(lifecycleOwner: LifecycleOwner) : HttpRequest(lifecycleOwner) {
    private var url: String = ""
    private var file: File? = null
    private var listener: OnDownloadListener? = null

    fun url(url: String): DownloadRequest = apply { this.url = url }

    fun file(file: File): DownloadRequest = apply { this.file = file }

    fun listener(listener: OnDownloadListener): DownloadRequest = apply { this.listener = listener }

    fun start() {
        val target = requireNotNull(file) { "file(...) must be set before start()" }
        val l = listener
        deliver { l?.onDownloadStart(target) }
        val request = try {
            Request.Builder().url(resolve(url)).get().build()
        } catch (e: IllegalArgumentException) {
            fail(target, e)
            return
        }
        newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = fail(target, e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, target) }
                } catch (e: Exception) {
                    fail(target, e)
                    return
                }
                end { l?.onDownloadSuccess(target); l?.onDownloadEnd(target) }
            }
        })
    }

    private fun save(response: Response, target: File) {
        if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + response.request.url)
        val body = response.body ?: throw IOException("empty body")
        val total = body.contentLength()
        target.parentFile?.mkdirs()
        var done = 0L
        var lastProgress = -1
        body.byteStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val progress = if (total > 0) (done * 100 / total).toInt() else -1
                    if (progress != lastProgress) {
                        lastProgress = progress
                        val d = done
                        deliver {
                            listener?.onDownloadByteChange(target, total, d)
                            if (progress >= 0) listener?.onDownloadProgressChange(target, progress)
                        }
                    }
                }
            }
        }
        if (total <= 0) deliver { listener?.onDownloadProgressChange(target, 100) }
    }

    private fun fail(target: File, e: Throwable) {
        target.delete()
        end { listener?.onDownloadFail(target, e); listener?.onDownloadEnd(target) }
    }
}
