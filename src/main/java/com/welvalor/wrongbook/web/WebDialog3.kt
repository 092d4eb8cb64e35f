/*
 * Shows a web page in a centred 600×1000 dp dialog with two buttons below it, and reports the
 * choice to the listener: true for the confirm button, false for cancel, and either one is
 * followed by dismiss. onCreate sizes the window and loads the page. onStart resumes the WebView,
 * and onStop pauses, stops and destroys it.
 */
package com.welvalor.wrongbook.web

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import com.welvalor.wrongbook.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.xulin.display.extension.getDp

class WebDialog3(private val activity: Activity, private val webUrl: String, private val listener: (Boolean)->Unit) : AppCompatDialog(activity) {

    /**
     * Built on first access, which is setContentView in onCreate, so every later use refers to
     * that same view.
     */
    private val container by lazy { WebDialog3Container(activity) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(container)
        window?.apply {
            // 让dialog背景透明
            setBackgroundDrawable(null)
            // With no decor padding, the container fills the whole window, whose width equals its
            // two 300 dp buttons side by side.
            decorView.setPadding(0, 0, 0, 0)
            attributes?.also {
                it.width = 600.getDp()
                it.height = 1000.getDp()

                it.windowAnimations = R.style.dialog_down_slip_anim
                it.gravity = Gravity.CENTER
                it.dimAmount = 0.2f // 设置对话框背景的暗度(背景的透明程度)
                it.alpha = 1f // dialog背景可见度
                // The window applies the new size, animation and dim only once the attributes are
                // assigned back.
                attributes = it
            }
        }

        initWeb()
        container.cancel.setOnClickListener {
            listener(false)
            dismiss()
        }
        container.sure.setOnClickListener {
            listener(true)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        container.content.onResume()
    }

    override fun onStop() {
        super.onStop()
        container.content.apply {
            onPause()
            stopLoading()
            removeAllViews()
            destroy()
        }
    }
    
    private fun initWeb() {
        container.content.apply {
            // Wide viewport together with overview mode scales the page down to fit the 600 dp
            // width.
            settings?.also { 
                it.useWideViewPort = true
                it.loadWithOverviewMode = true
                it.javaScriptEnabled = true // 设置js有效
            }
            
            webViewClient = object : WebViewClient() {
                override fun onReceivedSslError( // 证书错误时停止加载
                    p0: WebView?,
                    p1: SslErrorHandler?,
                    p2: SslError?
                ) {
                    // Cancelling the handler ends the load on any certificate error, so such a
                    // page is never shown.
                    p1?.cancel()
                }
            }

            loadUrl(webUrl)
        }
    }
}
