/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.extension.interfaces
 * .IX5WebViewExtension, written from its callers: the X5-only switches of a web view, called by
 * name with a Bundle of arguments.
 */
package com.tencent.smtt.export.external.extension.interfaces

import android.os.Bundle

interface IX5WebViewExtension {
    fun invokeMiscMethod(method: String, args: Bundle): Any?
}
