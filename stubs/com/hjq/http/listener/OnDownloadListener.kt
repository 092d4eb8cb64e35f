/*
 * Replacement for EasyHttp's listener.OnDownloadListener (com.hjq.http), written from its callers
 * (TitleDetailActivity3ModelDownloadListener): success, failure and percent progress; the start,
 * byte-count and end callbacks have empty defaults. All run on the main thread.
 */
package com.hjq.http.listener

import java.io.File

interface OnDownloadListener {
    fun onDownloadStart(file: File?) {}

    fun onDownloadProgressChange(file: File?, progress: Int)

    fun onDownloadByteChange(file: File?, totalByte: Long, downloadByte: Long) {}

    fun onDownloadSuccess(file: File)

    fun onDownloadFail(file: File?, throwable: Throwable?)

    fun onDownloadEnd(file: File?) {}
}
