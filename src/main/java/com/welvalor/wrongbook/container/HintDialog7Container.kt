/*
 * Builds a clickable white rounded card with a full-width colored title strip, a centered content
 * text and two small pill buttons, cancel at the left and sure at the right. Measuring sizes the
 * title from the card's own measured width, so the base measure has to run first. Layout places
 * the title at the top and the buttons near the bottom, then centers the content in the gap
 * between them. That order matters because the content position is read from the title's and
 * sure's laid-out edges.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog7Container@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * The title is private and always shows its fixed text, so callers can change only the content
     * and the buttons.
     */
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xffffffff.toInt())
            gravity = Gravity.CENTER
            text = "退出圈"
            // The first four radius values are 20dp and the last four are zero; in the x/y
            // corner-pair order used by Android's rounded rect shapes, only the top corners are
            // rounded, which matches the strip at the top of the card.
            background = RoundRectDrawable(
                0xff296cd6.toInt(),
                floatArrayOf(getDp(20f), getDp(20f), getDp(20f), getDp(20f), 0f, 0f, 0f, 0f)
            )
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER
        }
    }
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xff296cd6.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(26f))
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(26f))
            gravity = Gravity.CENTER
        }
    }

    init {
        // Marking the card clickable makes it consume touches that land on empty parts of it.
        isClickable = true
        background = RoundRectDrawable(0xffffffff.toInt(), getDp(20f))
        addView(title)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The title width is the card's own measured width, set by the base measure call above, so
        // the strip spans the full panel.
        title.setLayoutParams(measuredWidth, getDp(70))
        content.setLayoutParams(getDp(460), LayoutParams.WRAP_CONTENT)
        cancel.setLayoutParams(getDp(152), getDp(52))
        sure.setLayoutParams(getDp(152), getDp(52))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(0, 0, title.measuredWidth, 0 + title.measuredHeight)
        // The buttons sit 40dp above the bottom edge; with height 300 and buttons 52dp tall, top1
        // is 300-40-52 = 208 and bottom1 is 260.
        val top1 = measuredHeight - getDp(40) - cancel.measuredHeight
        val bottom1 = top1 + cancel.measuredHeight

        // Both buttons are inset 52dp from their side edges, mirrored on the right for sure.
        val left1 = getDp(52)
        val right1 = left1 + cancel.measuredWidth
        cancel.layout(left1, top1, right1, bottom1)
        val right2 = measuredWidth - getDp(52)
        val left2 = right2 - sure.measuredWidth
        sure.layout(left2, top1, right2, bottom1)
        // Center the content vertically between the title and the buttons
        val top0 = title.bottom + (sure.top - title.bottom - content.measuredHeight) / 2
        // Example: with title.bottom at 70, sure.top at 208 and content 60 tall, top0 is 70 +
        // (208-70-60)/2 = 109; content taller than the gap gives a negative half and overlaps the
        // title.
        val bottom0 = top0 + content.measuredHeight
        // The content is centered horizontally by its measured width, which is 460dp when the
        // parent spec allows it.
        val left0 = (measuredWidth - content.measuredWidth) / 2
        val right0 = left0 + content.measuredWidth
        content.layout(left0, top0, right0, bottom0)
    }
}
