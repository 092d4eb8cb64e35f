/*
 * Lays out the dialog body by hand, on a white background with rounded corners: a transparent
 * WebView fills the top, and a cancel button on the left and a confirm button on the right share
 * the bottom 100 dp. onMeasure takes its own size from the parent and derives the children's sizes
 * from it. onLayout then places the children from those measured sizes.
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
class WebDialog3Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    // 内容
    val content by lazy {
        WebView(context).apply {
            // A transparent WebView lets the container's white rounded background show behind the
            // page.
            setBackgroundColor(0)
        }
    }
    // 底部取消
    val cancel by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            // The ARGB literal is too large for Int, so it is a Long; toInt keeps the same bits,
            // which gives opaque grey.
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

        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets this view's measured height first, because the WebView height below is
        // derived from it. measureChildren must come after the params are set, because it reads
        // them. A 1000 dp dialog gives a 900 dp WebView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        content.setLayoutParams(600.getDp(), measuredHeight - 100.getDp())
        cancel.setLayoutParams(300.getDp(), 100.getDp())
        sure.setLayoutParams(300.getDp(), 100.getDp())
        
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var right = content.measuredWidth
        top += content.measuredHeight
        // This centres the WebView horizontally: 600 dp minus 600 dp, halved, is 0.
        left = (measuredWidth - content.measuredWidth) / 2
        right = left + content.measuredWidth
        content.layout(left, 0, right, top)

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
            // This reuses top from the cancel block, so both buttons share one row, which works
            // because both are 100 dp tall. In a 600×1000 dp dialog, cancel spans 0–300 dp and
            // sure spans 300–600 dp, both at 900–1000 dp.
            sure.layout(left, top, right, bottom)
        }
    }
}
