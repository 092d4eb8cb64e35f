/*
 * Builds a fixed-height white input row for a school name: an edit icon on the left and a
 * single-line text field 22 past it. The row height is fixed to getDp(106) before children are
 * sized, and the field takes that full height. Both children are then centred vertically in
 * onLayout.
 */
package com.welvalor.wrongbook.view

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
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView11 constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val icon by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_mine_edit_name)
        }
    }
    val des by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            setSingleLine()
            setCursorDrawable()
            setHint("请输入学校名称")
            // Start-aligned, vertically centred gravity keeps the text in the middle of the
            // full-height field.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            background = null
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measuredHeight must be set here first, since the field's layout height below copies it;
        // moving this after the child sizing would leave the field with a stale or zero height.
        setMeasuredDimension(
            ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(106)
        )

        icon.setLayoutParams(getDp(48), getDp(48))
        des.setLayoutParams(getDp(590), measuredHeight)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A 48-high icon in a 106-high row (getDp leaving values unchanged) gets top 29, so the
        // gaps above and below are equal.
        var top = (measuredHeight - icon.measuredHeight) / 2
        var bottom  = top + icon.measuredHeight
        var left = getDp(34)
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        top = (measuredHeight - des.measuredHeight) / 2
        bottom = top + des.measuredHeight
        left = icon.right + getDp(22)
        right = left + des.measuredWidth
        des.layout(left, top, right, bottom)
    }
}
