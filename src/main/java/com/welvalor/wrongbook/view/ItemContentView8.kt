/*
 * Shows a white fixed-height row with an icon at the left and, beside it, a single-line,
 * digits-only text field capped at 11 characters. init adds both lazy children, and onMeasure
 * gives them fixed sizes before measuring them. onLayout centres each child vertically and lines
 * them up left to right, with the field starting getDp(22) past the icon's right edge.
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
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView8(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewGroup(context, attrs) {

    private val icon by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_mine_edit_phone)
        }
    }

    /**
     * Its text can be read or set from outside. The null background drops the default field
     * background, and the start and vertical-centre gravity keeps the text at the left, centred in
     * the row height.
     */
    val des by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            isSingleLine = true
            setCursorDrawable(this)
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(11))
            hint = "手机号"
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            background = null
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(icon)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(106)
        )
        icon.setLayoutParams(getDp(48), getDp(48))
        // Fixed sizes in the layout params yield exact child specs whatever the parent spec is. So
        // the field is getDp(590) wide and exactly as tall as this row.
        des.setLayoutParams(getDp(590), measuredHeight)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childL: Int
        var childT: Int
        var childR: Int
        var childB: Int

        // For a 106-pixel row and a 48-pixel icon, top is 29 and bottom is 77.
        childT = (measuredHeight - icon.measuredHeight) / 2
        childB = childT + icon.measuredHeight
        childL = getDp(34)
        childR = childL + icon.measuredWidth
        icon.layout(childL, childT, childR, childB)

        childT = (measuredHeight - des.measuredHeight) / 2
        childB = childT + des.measuredHeight
        // icon.right is only valid after the icon.layout call above, so this order must be kept.
        childL = icon.right + getDp(22)
        childR = childL + des.measuredWidth
        des.layout(childL, childT, childR, childB)
    }


}
