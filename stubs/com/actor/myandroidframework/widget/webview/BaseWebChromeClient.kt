/*
 * Replacement for MyAndroidFrameWork's BaseWebChromeClient, written from its caller
 * web/WebActivity.kt (BaseWebChromeClient() given to BaseWebView.init): the WebChromeClient that
 * BaseWebView.init takes. It adds nothing to android.webkit.WebChromeClient that a caller uses.
 */
package com.actor.myandroidframework.widget.webview

import android.webkit.WebChromeClient

open class BaseWebChromeClient : WebChromeClient()
