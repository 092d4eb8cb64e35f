/*
 * Replacement for MyAndroidFrameWork's BaseWebView, written from its callers web/WebActivity.kt and
 * the binding ActivityPrintBinding (field webView): an android.webkit.WebView that init() sets up
 * for the app's pages (JavaScript and DOM storage on, pages scaled to the view's width) with the
 * given clients. Everything else the callers use (loadUrl, addJavascriptInterface,
 * evaluateJavascript, onResume/onPause, stopLoading, destroy) is WebView's own.
 */
package com.actor.myandroidframework.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class BaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle,
) : WebView(context, attrs, defStyleAttr) {

    @SuppressLint("SetJavaScriptEnabled")
    fun init(webViewClient: BaseWebViewClient, webChromeClient: BaseWebChromeClient) {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        this.webViewClient = webViewClient
        this.webChromeClient = webChromeClient
    }
}
