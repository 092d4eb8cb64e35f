/*
 * Adapts upload callbacks to two lambdas: failures go to onFailure, while success reaches listener
 * only when a first entry has text.
 */
package com.welvalor.wrongbook.model

import com.hjq.http.listener.OnUpdateListener
import com.welvalor.base.response.RecognizeOcrBean

class OcrRecognizeListener(private val onFailure: (Throwable) -> Unit, private val listener: (String) -> Unit) :
    OnUpdateListener<RecognizeOcrBean> {

    override fun onUpdateFail(throwable: Throwable) {
        onFailure(throwable)
    }

    // Passes the text of the first recognized entry to the listener.
    override fun onUpdateSuccess(result: RecognizeOcrBean?) {
        result?.let {
            // A null result, empty data or a null first text all end silently, calling neither
            // lambda.
            if (it.data.isNullOrEmpty()) return
            it.data?.getOrNull(0)?.let { data -> data.text?.let { s -> listener(s) } }
        }
    }

    override fun onUpdateProgressChange(progress: Int) {}
}
