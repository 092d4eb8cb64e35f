/*
 * Shows the same kind of X5 web dialog, built on WebDialog2Container, whose web view is exposed as
 * content. The cancel and sure buttons each invoke their callback and then dismiss the dialog. The
 * content view's resume and pause follow the fragment, and onDestroy stops, empties and destroys
 * it before super.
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

class WebDialog2(
    private val webUrl: String = "",
    private val sure: () -> Unit = {},
    private val cancel: () -> Unit = {}
) : MyDialogFragment(getDp(600), getDp(1000), R.style.dialog_down_slip_anim) {

    /**
     * Created lazily from requireActivity on the first view() call, so the fragment must already
     * be attached.
     */
    private val container by lazy { WebDialog2Container(requireActivity()) }

    override fun view() : View = container

    /**
     * Loading starts only after the view is created, because container.content exists once view()
     * has returned the container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWeb()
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
        container.content.onResume()
    }

    override fun onPause() {
        super.onPause()
        container.content.onPause()
    }

    override fun onDestroy() {
        container.content.stopLoading()
        container.content.removeAllViews()
        container.content.destroy()
        super.onDestroy()
    }

    private fun initWeb() {
        // Wide viewport and overview mode fit the page to the 600 dp width; settings is accessed
        // with a null-safe call.
        container.content.settings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
        container.content.webViewClient = object : WebViewClient() {
            // Any certificate error cancels the request, so the page is not shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }
        }
        container.content.loadUrl(webUrl)
    }
}
