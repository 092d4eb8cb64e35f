/*
 * Builds a white input row of fixed height with an icon on the left and a single-line numeric edit
 * field beside it, both centred vertically. onMeasure takes its width from the parent spec but
 * forces its height to 106.Dp, then sizes both children from that height. onLayout places the icon
 * 34.Dp from the left and the field 22.Dp past the icon's right edge. The field is public as des
 * so callers can read or set the number.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.xulin.display.extension.Dp
import com.xulin.extension.setLayoutParams

class ItemContentView5(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val icon by lazy { View(getContext()).apply { setBackgroundResource(R.drawable.ic_login_phone) } }
    val des by lazy { AppCompatEditText(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.Dp)
        setTextColor(Color.argb(0xff, 0x01, 0x01, 0x01))
        setHintTextColor(Color.argb(0xff, 0x99, 0x99, 0x99))
        setSingleLine()
        setCursorDrawable()
        // Only digits can be typed, and the length filter drops anything past 11 characters.
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(11))
        hint = "手机号"
        gravity = Gravity.START + Gravity.CENTER_VERTICAL
        setBackground(null)
    } }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row's own size must be set first because des takes measuredHeight as its height. The
        // parent's height spec is ignored.
        setMeasuredDimension(ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 106.Dp)
        icon.setLayoutParams(48.Dp, 48.Dp)
        des.setLayoutParams(590.Dp, measuredHeight)

        // Each child gets an exact spec from its fixed layout params, so des measures to the full
        // row height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = (measuredHeight - icon.measuredHeight) / 2
        var bottom = top + icon.measuredHeight
        var left = 34.Dp
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        // des is as tall as the row, so top works out to 0 and the field fills the row vertically.
        top = (measuredHeight - des.measuredHeight) / 2
        bottom = top + des.measuredHeight
        // icon.right is 34.Dp + 48.Dp, so the field starts at roughly 104.Dp.
        left = icon.right + 22.Dp
        right = left + des.measuredWidth
        des.layout(left, top, right, bottom)
    }
}
