/*
 * Replacement for EasyHttp's entry points (com.hjq.http), written from its callers: the APK /
 * file download (OnDownloadListener) and the file upload whose reply is parsed to the listener's
 * type (OnUpdateListener, EasyFileRequestApi). Both hand the work to OkHttp
 * (EasyConfig.okHttpClient), report on the main thread, and are cancelled when the lifecycle
 * owner is destroyed.
 */
package com.hjq.http

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.request.DownloadRequest
import com.hjq.http.request.UploadRequest

object EasyHttp {
    @JvmStatic
    fun download(lifecycleOwner: LifecycleOwner): DownloadRequest = DownloadRequest(lifecycleOwner)

    @JvmStatic
    fun post(lifecycleOwner: LifecycleOwner): UploadRequest = UploadRequest(lifecycleOwner)
}
