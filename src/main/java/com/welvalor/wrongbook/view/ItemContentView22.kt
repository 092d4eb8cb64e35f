/*
 * A white row of fixed 104 dp height with an icon and a label on the left and, on the right, a
 * grey value text followed by an arrow image, all centred vertically. onMeasure sets the icon's
 * and arrow's fixed sizes before measuring all children. onLayout places the left pair from the
 * left edge and the right pair from the right edge.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView22 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val icon = View(context)
    val des = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF010101.toInt())
    }

    val content = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF999999.toInt())
    }

    private val arrow = View(context).apply {
        setBackgroundResource(R.drawable.icon_arrow_right_gray6)
    }
    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(des)
        addView(content)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 104.dp)
        icon.setLayoutParams(40.dp, 40.dp)
        arrow.setLayoutParams(16.dp, 28.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.let {
            val top = (measuredHeight - it.measuredHeight) / 2
            it.layout(46.dp, top, 46.dp + it.measuredWidth, top + it.measuredHeight)
        }

        des.let {
            val top = (measuredHeight - it.measuredHeight) / 2
            // Starts 32 dp after the icon's right edge, so the icon block must run first. A 40 dp
            // icon at 46 dp ends at 86, which puts this text at 118 dp.
            it.layout(icon.right + 32.dp, top, icon.right + 32.dp + it.measuredWidth, top + it.measuredHeight)
        }

        arrow.let {
            // The extra 1 dp moves the arrow down slightly: a 28 dp arrow in the 104 dp row gets
            // top (104 − 28) / 2 + 1 = 39.
            val top = (measuredHeight - it.measuredHeight) / 2 + 1.dp
            it.layout(measuredWidth - 40.dp - it.measuredWidth, top, measuredWidth - 40.dp, top + it.measuredHeight)
        }

        // content sits to the left of the arrow, aligned to its right edge
        content.let {
            val top = (measuredHeight - it.measuredHeight) / 2
            // Laid out after the arrow because it reads arrow.left; its right edge sits 22 dp left
            // of the arrow whatever its width.
            it.layout(arrow.left - 22.dp - it.measuredWidth, top, arrow.left - 22.dp, top+ it.measuredHeight)
        }
    }
}
