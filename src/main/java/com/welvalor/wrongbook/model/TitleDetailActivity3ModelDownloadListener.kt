/*
 * Passes download results on to two lambdas: a finished file goes to listener, and a failure hands
 * only its throwable to onFailure.
 */
package com.welvalor.wrongbook.model

import com.hjq.http.listener.OnDownloadListener

import java.io.File

internal class TitleDetailActivity3ModelDownloadListener(
    private val listener: (File) -> Unit,
    private val onFailure: (Throwable?) -> Unit,
) : OnDownloadListener {

    override fun onDownloadSuccess(file: File) {
        listener.invoke(file)
    }

    override fun onDownloadFail(file: File?, throwable: Throwable?) {
        onFailure.invoke(throwable)
    }

    /**
     * Progress updates are ignored.
     */
    override fun onDownloadProgressChange(file: File?, progress: Int) {
    }
}
