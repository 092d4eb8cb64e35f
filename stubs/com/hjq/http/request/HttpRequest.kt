/*
 * Part of the replacement for EasyHttp (com.hjq.http), written from its callers: what the
 * download and upload requests share: the OkHttp call tied to a lifecycle, delivery on the main
 * thread, and URL resolution against EasyConfig.server.
 */
package com.hjq.http.request

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyConfig
import okhttp3.Call
import okhttp3.Request

abstract class HttpRequest(private val lifecycleOwner: LifecycleOwner) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var call: Call? = null

    private val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) call?.cancel()
    }

    protected fun resolve(api: String): String =
        if (api.startsWith("http://") || api.startsWith("https://")) api else EasyConfig.server + api

    /** Starts the call; watching the lifecycle is set up on the main thread. */
    protected fun newCall(request: Request): Call {
        val c = EasyConfig.okHttpClient.newCall(request)
        call = c
        onMain { lifecycleOwner.lifecycle.addObserver(observer) }
        return c
    }

    /** Runs a callback on the main thread, unless the owner is gone. */
    protected fun deliver(block: () -> Unit) = onMain {
        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
    }

    /** Runs the last callback of the request and stops watching the lifecycle. */
    protected fun end(block: () -> Unit) = onMain {
        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
