/*
 * Builds a fixed-layout input dialog body: a centered title, a single-line edit field, and two
 * pill-shaped buttons, cancel on the left and sure on the right. The four children are created
 * lazily, added once in init, and left public so callers can fill in their text and listeners.
 * onMeasure pins the field and buttons to fixed sizes before measuring the children. onLayout
 * places the title from the top and the buttons from the bottom, then fits the field between them,
 * so it depends on the buttons already being laid out.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class InputDialog3Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * No text or fixed size is set here, so the title takes whatever size the caller's text gives
     * it, and onLayout only centers it horizontally.
     */
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f.dp)
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER
        }
    }
    val text by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff010101.toInt())
            setHintTextColor(0xff999999.toInt())
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(20.dp, 0, 20.dp, 0)
            background = RoundRectDrawable(0xffe8f1ff.toInt(), 10f.dp)
        }
    }
    /**
     * Cancel and sure share size, border and radius settings and differ only in swapped fill and
     * text colors, giving one outlined button and one filled button.
     */
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xff296cd6.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 35f.dp
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 35f.dp
            gravity = Gravity.CENTER
        }
    }

    init {
        // Being clickable makes the dialog consume taps on its own background instead of letting
        // them reach views behind it.
        isClickable = true
        background = RoundRectDrawable(0xffffffff.toInt(), 20f.dp)

        addView(title)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are applied before measureChildren so that pass measures the field and
        // buttons against them; title gets no size here.
        text.setLayoutParams(520.dp, 88.dp)
        cancel.setLayoutParams(226.dp, 70.dp)
        sure.setLayoutParams(226.dp, 70.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = 52.dp
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // The buttons are anchored 44.dp above the bottom and 38.dp in from each side, and sure
        // reuses cancel's top and bottom so both sit on one row.
        val cancelBottom = measuredHeight - 44.dp
        val cancelTop = cancelBottom - cancel.measuredHeight
        val cancelLeft = 38.dp
        val cancelRight = cancelLeft + cancel.measuredWidth
        cancel.layout(cancelLeft, cancelTop, cancelRight, cancelBottom)

        val sureRight = measuredWidth - 38.dp
        val sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, cancelTop, sureRight, cancelBottom)

        // Centers the field in the gap between the title's bottom and cancel's top, then lifts it
        // 10.dp; e.g. title.bottom 100, cancel.top 400 and field height 88 give 100 + (300 - 88) /
        // 2 - 10 = 196. This reads cancel.top, so cancel must be laid out first.
        val textTop = title.bottom + ((cancel.top - title.bottom) - text.measuredHeight) / 2 - 10.dp
        val textBottom = textTop + text.measuredHeight
        val textLeft = (measuredWidth - text.measuredWidth) / 2
        val textRight = textLeft + text.measuredWidth
        text.layout(textLeft, textTop, textRight, textBottom)
    }
}
