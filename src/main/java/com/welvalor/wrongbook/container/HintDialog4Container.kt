/*
 * Builds a clickable white rounded panel with a message text centered above two fixed-size pill
 * buttons, cancel at the left and sure at the right. The three children are lazy, but init adds
 * them straight away, so they all exist once the view is constructed. onMeasure gives each child
 * fixed dp layout params and then measures it. onLayout places the children from those measured
 * sizes, so it relies on a measure pass having run first.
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

class HintDialog4Container@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xff000000.toInt())
            // The link movement method lets clickable spans set on this text react to taps.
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
        // A clickable view consumes the touches it receives, so taps on empty parts of the panel
        // stop here instead of reaching the views behind it.
        isClickable = true
        background = RoundRectDrawable(0xffffffff.toInt(), getDp(20f))
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base measure fixes this container's own size from the incoming specs only, so the
        // children's sizes never change the panel's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        text.setLayoutParams(getDp(524), LayoutParams.WRAP_CONTENT)
        cancel.setLayoutParams(getDp(244), getDp(72))
        sure.setLayoutParams(getDp(244), getDp(72))
        // The children are measured here with the layout params set just above, so those params
        // must be assigned before this call.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The text is centered in the height left after removing a 40dp gap and the button row;
        // for example, with height 400, gap 40, buttons 72 and text 100, top0 is (400-40-72-100)/2
        // = 94.
        val top0 = (measuredHeight - getDp(40) - cancel.measuredHeight - text.measuredHeight) / 2
        val bottom0 = top0 + text.measuredHeight
        val left0 = (measuredWidth - text.measuredWidth) / 2
        val right0 = left0 + text.measuredWidth
        text.layout(left0, top0, right0, bottom0)
        // Both buttons share one row, 60dp above the bottom edge, and the row height is taken from
        // cancel alone because both buttons are given the same 72dp height.
        val bottom1 = measuredHeight - getDp(60)
        val top1 = bottom1 - cancel.measuredHeight
        val left1 = getDp(64 - 28)
        val right1 = left1 + cancel.measuredWidth
        cancel.layout(left1, top1, right1, bottom1)
        // This mirrors the cancel inset of 64-28 = 36dp, so the two buttons sit symmetrically
        // against the side edges.
        val right2 = measuredWidth - getDp(64 - 28)
        val left2 = right2 - sure.measuredWidth
        sure.layout(left2, top1, right2, bottom1)
    }
}
