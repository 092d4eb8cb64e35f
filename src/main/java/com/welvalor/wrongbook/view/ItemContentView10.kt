/*
 * Builds a fixed-height white input row: an edit icon at the left and a single-line text field
 * beside it whose hint asks for a real name. onMeasure fixes the row height first and sizes the
 * field from it. onLayout centres both children vertically and places the field right after the
 * icon.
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

class ItemContentView10 constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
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
            setHint("请输入真实姓名")
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Clearing the background removes the field's default backdrop, so only the row's
            // white shows behind the text.
            background = null
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row height is set before the children are sized because the field's height below is
        // read from measuredHeight, making the field fill the full row.
        setMeasuredDimension(
            ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(106)
        )

        icon.setLayoutParams(getDp(48), getDp(48))
        des.setLayoutParams(getDp(590), measuredHeight)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With the row at 106 and the icon at 48 (getDp leaving values unchanged), the icon's top
        // is (106 - 48) / 2 = 29.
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
