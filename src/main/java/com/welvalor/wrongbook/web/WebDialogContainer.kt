/*
 * Builds the dialog body from a transparent WebView on top and two equal buttons across the bottom
 * 100 dp, cancel on the left and confirm on the right, all over a rounded white background.
 * Measuring gets this view's size from the parent and derives each child's size from it. Layout
 * then positions every child using only those measured sizes.
 */
package com.welvalor.wrongbook.web

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.welvalor.wrongbook.view.MyTextView
import com.tencent.smtt.sdk.WebView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * 弹窗布局
 */
class WebDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    // 内容
    val webView by lazy {
        WebView(context).apply {
            // Colour 0 is fully transparent, so the rounded white container background shows
            // behind the page.
            setBackgroundColor(0)
        }
    }
    // 底部取消
    val cancel by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(0xff999999.toInt())
            backgroundPaint.color = 0xffdddddd.toInt()
            val size = 20f.getDp()
            setRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, size, size))
            gravity = Gravity.CENTER
            text = "不同意"
        }
    }
    // 底部确定
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(0xffffffff.toInt())
            // The literal exceeds Int's range and is typed Long; toInt keeps its bits, so the blue
            // stays opaque.
            backgroundPaint.color = 0xff296cd6.toInt()
            val size = 20f.getDp()
            setRadii(floatArrayOf(0f, 0f, 0f, 0f, size, size, 0f, 0f))
            gravity = Gravity.CENTER
            text = "同意"
        }
    }
    
    init {
        isClickable = true
        background = RoundRectDrawable(0xffffffff.toInt(), 20f.getDp())

        addView(webView)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The WebView height depends on this view's measured height, so super must run first.
        // measureChildren reads the params, so it must run after they are set. For example, a 1000
        // dp height leaves 900 dp for the page.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        webView.setLayoutParams(600.getDp(), measuredHeight - 100.getDp())
        cancel.setLayoutParams(300.getDp(), 100.getDp())
        sure.setLayoutParams(300.getDp(), 100.getDp())
        
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var right = webView.measuredWidth
        top += webView.measuredHeight
        // This centres the WebView horizontally; when both widths are 600 dp, left is 0.
        left = (measuredWidth - webView.measuredWidth) / 2
        right = left + webView.measuredWidth
        webView.layout(left, 0, right, top)

        run {
            left = 0
            top = measuredHeight - cancel.measuredHeight
            right = cancel.measuredWidth
            val bottom = measuredHeight
            cancel.layout(left, top, right, bottom)
        }

        run {
            right = measuredWidth
            left = right - sure.measuredWidth
            val bottom = measuredHeight
            // top still holds the value from the cancel block, which puts both buttons on one row
            // because both are 100 dp tall. At 600×1000 dp, sure spans 300–600 dp across and
            // 900–1000 dp down.
            sure.layout(left, top, right, bottom)
        }
    }
}
