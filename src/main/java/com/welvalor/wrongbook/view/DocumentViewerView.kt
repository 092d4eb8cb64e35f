/*
 * Document area of the file preview screen: a web view that renders the previewed file fills the
 * whole view. The preview container gives it an exact size in onMeasure and lays MaskView over
 * the same bounds, so the web view scrolls beneath the mask.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import com.xulin.extension.setLayoutParams

@SuppressLint("SetJavaScriptEnabled")
class DocumentViewerView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val webView: WebView by lazy {
        WebView(context).apply {
            setBackgroundColor(Color.WHITE)
            settings.javaScriptEnabled = true
            // Whole pages are fitted to the view width; the reader zooms in by pinching.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(webView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        webView.setLayoutParams(measuredWidth, measuredHeight)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
    }
}
