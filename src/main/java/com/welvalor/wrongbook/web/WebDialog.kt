/*
 * Shows a page in a Tencent X5 WebView inside a 600 by 1000 dp dialog with two buttons. Each
 * button runs its callback and then dismisses the dialog. The web view's pause and resume follow
 * the fragment, and the view is torn down in onDestroy.
 */
package com.welvalor.wrongbook.web

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.dialog.MyDialogFragment
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.xulin.display.extension.getDp

class WebDialog(
    private val webUrl: String = "",
    private val sure: () -> Unit = {},
    private val cancel: () -> Unit = {}
) : MyDialogFragment(getDp(600), getDp(1000), R.style.dialog_down_slip_anim) {

    /**
     * The container is built the first time view() is called, and requireActivity means this only
     * works once the fragment is attached.
     */
    private val container by lazy { WebDialogContainer(requireActivity()) }

    override fun view() = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWeb()
        // The callback runs before dismiss, so it still executes while the dialog is showing.
        container.cancel.setOnClickListener {
            cancel.invoke()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure.invoke()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        container.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        container.webView.onPause()
    }

    override fun onDestroy() {
        container.webView.stopLoading()
        container.webView.removeAllViews()
        container.webView.destroy()
        super.onDestroy()
    }

    private fun initWeb() {
        // settings is accessed with a null-safe call. Wide viewport and overview mode scale the
        // page to fit the dialog width, and JavaScript is enabled for the page.
        container.webView.settings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
        container.webView.webViewClient = object : WebViewClient() {
            // Certificate errors cancel the load instead of proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }
        }
        container.webView.loadUrl(webUrl)
    }
}
