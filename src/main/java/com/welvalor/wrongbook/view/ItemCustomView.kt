/*
 * Draws a fixed-size block with a filled rounded background and one line of white text, with an
 * optional leading icon. onMeasure sets its own size without consulting the parent's specs.
 * onLayout centres the single label using the measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable

class ItemCustomView(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewGroup(context, attrs) {

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            gravity = Gravity.CENTER_VERTICAL
            text = "没有我需要的年级，我要自己输入年级"
            val icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_core_grade_custom,
                null
            )
            // setCompoundDrawables uses the drawable's current bounds, so the bounds are set
            // first. If the resource lookup returns null, the label shows text only.
            if (icon != null) {
                compoundDrawablePadding = getDp(18)
                icon.setBounds(0, 0, getDp(44), getDp(44))
                setCompoundDrawables(icon, null, null, null)
            }
        }
    }

    init {
        background = RoundRectDrawable(0xFF0360FD.toInt(), getDp(8f).toFloat())
        addView(name)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are fixed and the incoming specs are ignored here. The label below is
        // still measured against those incoming specs.
        setMeasuredDimension(
            getDp(580),
            getDp(84)
        )
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childL: Int
        val childT: Int
        val childR: Int
        val childB: Int

        childT = (measuredHeight - name.measuredHeight) / 2
        childB = childT + name.measuredHeight
        childL = (measuredWidth - name.measuredWidth) / 2
        childR = childL + name.measuredWidth
        name.layout(childL, childT, childR, childB)
    }


}
