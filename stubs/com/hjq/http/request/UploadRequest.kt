/*
 * Part of the replacement for EasyHttp (com.hjq.http), written from its callers: a POST of an
 * IRequestApi whose fields are the parameters (a File field becomes a multipart file part, any
 * other non-null field a form part, each named after its field), with upload progress, and the
 * reply parsed with Gson to the OnUpdateListener's type argument. Callbacks run on the main thread.
 */
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnUpdateListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import java.io.File
import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * request() needs api(...) set first. body() reads the fields by reflection, ProgressBody wraps
 * the result, and the call is enqueued through newCall. Every outcome, including an error while
 * building, goes through end(), so a success or fail callback is always followed by onUpdateEnd.
 * parse() rejects replies that are not 2xx. If the listener's T is a type variable, the raw text
 * is handed over as a String.
 */
class UploadRequest(lifecycleOwner: LifecycleOwner) : HttpRequest(lifecycleOwner) {
    private var api: IRequestApi? = null

    fun api(api: IRequestApi): UploadRequest = apply { this.api = api }

    fun <T> request(listener: OnUpdateListener<T>) {
        val requestApi = requireNotNull(api) { "api(...) must be set before request()" }
        deliver { listener.onUpdateStart() }
        val request = try {
            Request.Builder().url(resolve(requestApi.getApi()))
                .post(ProgressBody(body(requestApi), listener)).build()
        } catch (e: Exception) {
            end { listener.onUpdateFail(e); listener.onUpdateEnd() }
            return
        }
        newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                end { listener.onUpdateFail(e); listener.onUpdateEnd() }
            }

            override fun onResponse(call: Call, response: Response) {
                val result: T? = try {
                    response.use { parse(it, listener) }
                } catch (e: Exception) {
                    end { listener.onUpdateFail(e); listener.onUpdateEnd() }
                    return
                }
                end { listener.onUpdateSuccess(result); listener.onUpdateEnd() }
            }
        })
    }

    /** The request object's instance fields, up its class chain, as multipart parts. */
    private fun body(api: IRequestApi): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var type: Class<*>? = api.javaClass
        var parts = 0
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic || field.name.contains('$')) continue
                field.isAccessible = true
                when (val value = field.get(api)) {
                    null -> Unit
                    is File -> builder.addFormDataPart(field.name, value.name, value.asRequestBody(mediaType(value)))
                    else -> builder.addFormDataPart(field.name, value.toString())
                }
                parts++
            }
            type = type.superclass
        }
        if (parts == 0) throw IllegalArgumentException("${api.javaClass.name} has no parameters to send")
        return builder.build()
    }

    private fun mediaType(file: File): MediaType? = when (file.extension.lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        else -> "application/octet-stream"
    }.toMediaTypeOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(response: Response, listener: OnUpdateListener<T>): T? {
        if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + response.request.url)
        val text = response.body?.string() ?: return null
        val type = resultType(listener.javaClass) ?: String::class.java
        if (type == String::class.java) return text as T
        return Gson().fromJson<T>(text, type)
    }

    /** The T of the OnUpdateListener<T> that the listener's class (or a superclass) implements. */
    private fun resultType(cls: Class<*>): Type? {
        var c: Class<*>? = cls
        while (c != null) {
            for (i in c.genericInterfaces) {
                if (i is ParameterizedType && i.rawType == OnUpdateListener::class.java) {
                    return i.actualTypeArguments[0].takeUnless { it is java.lang.reflect.TypeVariable<*> }
                }
            }
            c = c.superclass
        }
        return null
    }

    /** Wraps the body to report bytes written as the upload progresses. */
    private inner class ProgressBody(
        private val body: RequestBody,
        private val listener: OnUpdateListener<*>
    ) : RequestBody() {
        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var lastProgress = -1
            val counting = object : ForwardingSink(sink as Sink) {
                var written = 0L
                override fun write(source: okio.Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val done = written
                    // Percent is a whole number: 2,000 of 8,000 bytes gives 25. With an unknown
                    // length it stays -1, equal to the starting lastProgress, so nothing is
                    // posted.
                    val progress = if (total > 0) (done * 100 / total).toInt() else -1
                    if (progress != lastProgress) {
                        lastProgress = progress
                        deliver {
                            listener.onUpdateByteChange(total, done)
                            if (progress >= 0) listener.onUpdateProgressChange(progress)
                        }
                    }
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }
}
