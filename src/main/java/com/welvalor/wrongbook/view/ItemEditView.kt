/*
 * Lays out one row with a rounded text label on the left and edit and delete icons on the right,
 * all centred vertically. onMeasure fixes the row at 684dp by 60dp and the label at 312dp by 52dp,
 * whatever specs the parent passes. onLayout places delete first and then positions edit relative
 * to it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemEditView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val content: BorderTextView11 by lazy {
        BorderTextView11(context).apply {
            setPadding(getDp(28), 0, getDp(28), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            // 26dp is half of the 52dp label height set in onMeasure.
            setRadii(getDp(26f))
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
            setTextColor(0xFF666666.toInt())
            backgroundPaint.color = 0xFFEEEEEE.toInt()
            backgroundBorderPaint.color = 0xFFEEEEEE.toInt()
        }
    }
    val edit: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_camera_source_edit)
        }
    }
    val delete: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_camera_source_delete)
        }
    }

    init {
        addView(content)
        addView(edit)
        addView(delete)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDp(684), getDp(28 + 22 + 10))
        // 22 + 16 + 14 is 52dp, which leaves 8dp of the 60dp row height to split above and below.
        content.setLayoutParams(getDp(312), getDp(22 + 16 + 14))
        edit.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(26))
        delete.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(26))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With heights of 60dp and 52dp, the label's top is 4dp.
        var top = (measuredHeight - content.measuredHeight) / 2
        var bottom = top + content.measuredHeight
        var left = 0
        var right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
        top = (measuredHeight - delete.measuredHeight) / 2
        bottom = top + delete.measuredHeight
        // Delete's right edge sits 44dp in from the row's right edge.
        right = measuredWidth - getDp(44)
        left = right - delete.measuredWidth
        delete.layout(left, top, right, bottom)
        top = (measuredHeight - edit.measuredHeight) / 2
        bottom = top + edit.measuredHeight
        // Uses delete's left from the step above, so edit ends 46dp left of delete. Laying out
        // edit first would place it from the label's left instead.
        right = left - getDp(46)
        left = right - edit.measuredWidth
        edit.layout(left, top, right, bottom)
    }
}
