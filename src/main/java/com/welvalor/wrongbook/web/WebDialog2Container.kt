/*
 * Lays out a white panel with rounded corners: a transparent web view on top and two equal buttons
 * side by side along the bottom edge, cancel on the left and sure on the right. onMeasure sets
 * fixed child sizes from the panel's own measured height and then measures the children. onLayout
 * places each child using those measured sizes.
 */
package com.welvalor.wrongbook.web

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.welvalor.wrongbook.view.MyTextView
import com.tencent.smtt.sdk.WebView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class WebDialog2Container(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val content by lazy {
        WebView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    val cancel by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xff999999.toInt())
            backgroundPaint.color = 0xffdddddd.toInt()
            // The 20 dp radius goes only in the last pair of the eight values, while sure puts it
            // in the fifth and sixth, so the two buttons round different corners.
            getDp(20f).let { setRadii(floatArrayOf(.0f, .0f, .0f, .0f, .0f, .0f, it, it)) }
            gravity = Gravity.CENTER
            text = "不同意"
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            getDp(20f).let { setRadii(floatArrayOf(.0f, .0f, .0f, .0f, it, it, .0f, .0f)) }
            gravity = Gravity.CENTER
            text = "同意"
        }
    }

    init {
        // As a clickable view, the panel consumes taps on its background instead of passing them
        // on.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, getDp(20f))
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The content height leaves room for the 100 dp button row. For a 1000 dp panel, content
        // is 900 dp and the two 300 dp buttons fill the 600 dp width.
        content.setLayoutParams(getDp(600), measuredHeight - getDp(100))
        cancel.setLayoutParams(getDp(300), getDp(100))
        sure.setLayoutParams(getDp(300), getDp(100))
        // This must come after setLayoutParams, because measureChildren builds each child's spec
        // from its layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val outT = 0
        val outB = outT + content.measuredHeight
        // Content is centered horizontally; with a 600 dp panel and 600 dp content, outL is 0.
        val outL = (measuredWidth - content.measuredWidth) / 2
        val outR = outL + content.measuredWidth
        content.layout(outL, outT, outR, outB)

        // Buttons are anchored to the bottom edge. For a 1000 dp panel, cancelT is at 900 dp,
        // right below the content.
        val cancelT = measuredHeight - cancel.measuredHeight
        val cancelB = measuredHeight
        val cancelL = 0
        val cancelR = cancelL + cancel.measuredWidth
        cancel.layout(cancelL, cancelT, cancelR, cancelB)

        val sureT = cancelT
        val sureB = cancelB
        // sure is right-aligned, so in a 600 dp panel it spans 300 to 600 dp, flush against
        // cancel.
        val sureR = measuredWidth
        val sureL = sureR - sure.measuredWidth
        sure.layout(sureL, sureT, sureR, sureB)
    }
}
