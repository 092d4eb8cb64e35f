/*
 * Shows a clickable rounded white card with a centered message text and a row of two equal pill
 * buttons, cancel on the left and sure on the right. init attaches the lazily built children, so
 * they are created during construction. Measuring assigns fixed dp sizes to the children. Layout
 * then places them from those measured sizes, so the panel's own size, set by its parent, decides
 * only where the children go.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog5Container@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xff000000.toInt())
            // Tapping link spans in this text needs this movement method; without it those spans
            // stay inert.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xff296cd6.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(36f))
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(36f))
            gravity = Gravity.CENTER
        }
    }

    init {
        isClickable = true
        // The rounded white drawable gives the panel its 20dp-corner card background.
        background = RoundRectDrawable(0xffffffff.toInt(), getDp(20f))
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The panel's size comes only from the parent's specs; the fixed child sizes below never
        // feed back into it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        text.setLayoutParams(getDp(524), LayoutParams.WRAP_CONTENT)
        cancel.setLayoutParams(getDp(244), getDp(72))
        sure.setLayoutParams(getDp(244), getDp(72))
        // Children are measured with the params just set, so reordering these lines would measure
        // them with stale or missing params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The vertical space is the height minus 40dp and the button height, and the text is
        // centered in it; with height 500, buttons 72 and text 88, top0 = (500-40-72-88)/2 = 150.
        val top0 = (measuredHeight - getDp(40) - cancel.measuredHeight - text.measuredHeight) / 2
        val bottom0 = top0 + text.measuredHeight
        val left0 = (measuredWidth - text.measuredWidth) / 2
        val right0 = left0 + text.measuredWidth
        text.layout(left0, top0, right0, bottom0)
        // The button row ends 60dp above the bottom, and sure reuses cancel's top and bottom
        // because both are 72dp tall.
        val bottom1 = measuredHeight - getDp(60)
        val top1 = bottom1 - cancel.measuredHeight
        val left1 = getDp(64 - 28)
        val right1 = left1 + cancel.measuredWidth
        cancel.layout(left1, top1, right1, bottom1)
        // The 36dp inset from the right matches the left inset of cancel.
        val right2 = measuredWidth - getDp(64 - 28)
        val left2 = right2 - sure.measuredWidth
        sure.layout(left2, top1, right2, bottom1)
    }
}
