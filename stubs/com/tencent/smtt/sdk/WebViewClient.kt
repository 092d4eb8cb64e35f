/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient, written from its callers: the page
 * events that the platform web view inside com.tencent.smtt.sdk.WebView reports are passed on here.
 */
package com.tencent.smtt.sdk

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

open class WebViewClient {
    open fun onPageFinished(view: WebView?, url: String?) {}

    /** By default a page with a certificate error is not loaded. */
    open fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
