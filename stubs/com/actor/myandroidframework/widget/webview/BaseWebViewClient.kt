/*
 * Replacement for MyAndroidFrameWork's BaseWebViewClient, written from its caller web/WebActivity.kt,
 * which subclasses it and overrides onPageFinished and onReceivedSslError: the WebViewClient that
 * BaseWebView.init takes. It adds nothing to android.webkit.WebViewClient that a caller uses.
 */
package com.actor.myandroidframework.widget.webview

import android.webkit.WebViewClient

open class BaseWebViewClient : WebViewClient()
