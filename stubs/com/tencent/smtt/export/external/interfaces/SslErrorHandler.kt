/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.SslErrorHandler, written
 * from its callers: cancel() stops loading the page whose certificate failed (handed on to the
 * platform android.webkit.SslErrorHandler by com.tencent.smtt.sdk.WebView).
 */
package com.tencent.smtt.export.external.interfaces

interface SslErrorHandler {
    fun cancel()
}
