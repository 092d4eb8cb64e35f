/*
 * Replacement for EasyHttp's listener.OnUpdateListener (com.hjq.http), written from its callers
 * (OcrRecognizeListener): the reply of an upload parsed to T, failure and percent progress of the
 * upload; the start, byte-count and end callbacks have empty defaults. All run on the main thread.
 */
package com.hjq.http.listener

interface OnUpdateListener<T> {
    fun onUpdateStart() {}

    fun onUpdateProgressChange(progress: Int)

    fun onUpdateByteChange(totalByte: Long, updateByte: Long) {}

    fun onUpdateSuccess(result: T?)

    fun onUpdateFail(throwable: Throwable)

    fun onUpdateEnd() {}
}
