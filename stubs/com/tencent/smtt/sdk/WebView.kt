/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: the X5 engine is not rebuilt. Like the
 * X5 view it is a FrameLayout; it holds a platform android.webkit.WebView filling it and hands every
 * call on to that view. Page events reach the X5-style WebViewClient through a platform client.
 */
package com.tencent.smtt.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

open class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val platform: android.webkit.WebView = android.webkit.WebView(context)

    init {
        addView(platform, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val settings: WebSettings? by lazy { WebSettings(platform.settings) }

    /** Receives the page events of the wrapped view; null leaves the platform default behaviour. */
    var webViewClient: WebViewClient? = null
        set(value) {
            field = value
            platform.webViewClient = if (value == null) android.webkit.WebViewClient() else Bridge(value)
        }

    /**
     * X5's own switches (video player modes and such). The platform engine has none of them, so
     * every method is unknown here and answers null, as X5 does for a method it does not know.
     */
    val x5WebViewExtension: IX5WebViewExtension = object : IX5WebViewExtension {
        override fun invokeMiscMethod(method: String, args: Bundle): Any? = null
    }

    fun loadUrl(url: String) = platform.loadUrl(url)

    fun evaluateJavascript(script: String, callback: ValueCallback<String>?) =
        platform.evaluateJavascript(script, callback)

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(obj: Any, name: String) = platform.addJavascriptInterface(obj, name)

    fun onResume() = platform.onResume()

    fun onPause() = platform.onPause()

    fun stopLoading() = platform.stopLoading()

    fun destroy() = platform.destroy()

    /** As in X5, this empties the web content view, not this frame that holds it. */
    override fun removeAllViews() = platform.removeAllViews()

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // The page is drawn by the wrapped view, so it takes the colour too (0 = transparent page).
        // It is still null if the frame's own constructor gets here.
        @Suppress("UNNECESSARY_SAFE_CALL", "SENSELESS_COMPARISON")
        if (platform != null) platform.setBackgroundColor(color)
    }

    private inner class Bridge(private val client: WebViewClient) : android.webkit.WebViewClient() {
        override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
            client.onPageFinished(this@WebView, url)
        }

        override fun onReceivedSslError(
            view: android.webkit.WebView?,
            handler: android.webkit.SslErrorHandler?,
            error: android.net.http.SslError?
        ) {
            val x5Handler = handler?.let {
                object : SslErrorHandler {
                    override fun cancel() = it.cancel()
                }
            }
            client.onReceivedSslError(this@WebView, x5Handler, error?.let { object : SslError {} })
        }
    }
}
