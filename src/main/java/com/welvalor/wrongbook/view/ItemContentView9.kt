/*
 * Shows a white fixed-height row with an icon, a digits-only single-line field capped at 6
 * characters, and a padded blue label near the right edge. init adds the three lazy children, and
 * onMeasure fixes the row height and the sizes of the icon and field. onLayout centres every child
 * vertically. It places the icon and field from the left edge and the label from the right edge.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView9(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewGroup(context, attrs) {

    private val icon by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_mine_edit_password)
        }
    }

    val des by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            isSingleLine = true
            setCursorDrawable(this)
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(6))
            hint = "输入验证码"
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            background = null
        }
    }

    /**
     * This view gets no layout params of its own, so addView gives it the default wrap-content
     * params. Its size therefore comes from its text plus getDp(10) of padding on every side.
     */
    val code by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF296CD6.toInt())
            val p = getDp(10)
            setPadding(p, p, p, p)
            text = "获取验证码"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(icon)
        addView(des)
        addView(code)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(106)
        )
        icon.setLayoutParams(getDp(48), getDp(48))
        // The field is placed at getDp(34 + 48 + 22) from the left. That offset plus this width
        // plus the label and its right margin must fit inside the row width, or the field and
        // label overlap.
        des.setLayoutParams(getDp(420), measuredHeight)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childL: Int
        var childT: Int
        var childR: Int
        var childB: Int

        childT = (measuredHeight - icon.measuredHeight) / 2
        childB = childT + icon.measuredHeight
        childL = getDp(34)
        childR = childL + icon.measuredWidth
        icon.layout(childL, childT, childR, childB)

        childT = (measuredHeight - des.measuredHeight) / 2
        childB = childT + des.measuredHeight
        childL = icon.right + getDp(22)
        childR = childL + des.measuredWidth
        des.layout(childL, childT, childR, childB)


        // The label is anchored from the right: childR is computed first and childL is derived
        // from it. With a 750 row, a 40 margin and a 200-wide label, it spans x 510 to 710.
        childT = (measuredHeight - code.measuredHeight) / 2
        childB = childT + code.measuredHeight
        childR = measuredWidth - getDp(40)
        childL = childR - code.measuredWidth
        code.layout(childL, childT, childR, childB)
    }


}
