/*
 * Draws a rounded dialog card: a 164dp icon at the top, a single-line text field framed by a
 * bordered box, then a grey cancel button and a blue save button on one row. All child sizes are
 * fixed in onMeasure. onLayout stacks the children from the top with fixed gaps and centres them
 * horizontally. The container sets no text and adds no click handling; callers read and wire
 * content, cancel, sure and border themselves.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderView4
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class InputDialog2Container(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val icon: View by lazy {
        View(context).apply { setBackgroundResource(R.drawable.ic_core_dialog_input_label) }
    }

    /**
     * Draws the frame of the input field; the text field has no background of its own, so this is
     * the only outline it shows.
     */
    val border: BorderView4 by lazy {
        BorderView4(context).apply {
            setBorder(getDp(1f))
            setRadii(getDp(8f))
            backgroundBorderPaint.strokeWidth = getDp(2f)
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundPaint.color = 0xFFFFFFFF.toInt()
        }
    }

    val content: AppCompatEditText by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            // Single line only, so the fixed 56dp height always fits the text; the hint colour
            // applies while the field is empty.
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(getDp(20), 0, getDp(20), 0)
            background = null
        }
    }

    val cancel: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF999999.toInt()
            setRadii(getDp(26f))
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(getDp(26f))
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        // A clickable view keeps the touches it gets, so taps on the card itself do not fall
        // through to views behind it.
        isClickable = true
        background = RoundRectDrawable(-1, getDp(20f))

        addView(icon)
        // Added before content, so it is drawn first and the text field paints over its inside.
        addView(border)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        icon.setLayoutParams(getDp(164), getDp(164))
        border.setLayoutParams(getDp(350), getDp(56))
        content.setLayoutParams(getDp(350), getDp(56))
        cancel.setLayoutParams(getDp(152), getDp(52))
        sure.setLayoutParams(getDp(152), getDp(52))
        // The container's own size comes from super.onMeasure, i.e. from the parent's specs, not
        // from the sum of its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = getDp(54)
        var bottom = top + icon.measuredHeight
        // Centred across the card; for example, with a 600-wide card and 164 for the icon, left =
        // (600 − 164) / 2 = 218.
        var left = (measuredWidth - icon.measuredWidth) / 2
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        top = bottom + getDp(70)
        bottom = top + content.measuredHeight
        left = (measuredWidth - content.measuredWidth) / 2
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
        // Same rectangle as the text field, so the border sits exactly around the editable area.
        border.layout(left, top, right, bottom)

        top = bottom + getDp(52)
        bottom = top + cancel.measuredHeight
        left = getDp(52)
        right = left + cancel.measuredWidth
        cancel.layout(left, top, right, bottom)

        // Save is placed 52dp in from the right edge, mirroring cancel's 52dp from the left, and
        // keeps cancel's top and bottom.
        right = measuredWidth - getDp(52)
        left = right - sure.measuredWidth
        sure.layout(left, top, right, bottom)
    }
}
