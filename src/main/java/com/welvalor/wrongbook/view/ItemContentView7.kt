/*
 * Shows a white row of fixed height with a title centred both ways and a getDp(1)-high light-grey
 * rule along its bottom. Both children are created in init by touching their lazy properties.
 * onMeasure then sizes this view and the rule, and onLayout places the children from their
 * measured sizes rather than from the l, t, r, b arguments.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView7(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewGroup(context, attrs) {

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())
            setTextColor(0xFF404040.toInt())
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(title)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(80)
        )
        // This must come after setMeasuredDimension, which supplies measuredWidth. It must also
        // come before measureChildren, which measures each child against its layout params.
        line.setLayoutParams(measuredWidth, getDp(1))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childL: Int
        var childT: Int
        var childR: Int
        var childB: Int

        childT = (measuredHeight - title.measuredHeight) / 2
        childB = childT + title.measuredHeight
        childL = (measuredWidth - title.measuredWidth) / 2
        childR = childL + title.measuredWidth
        title.layout(childL, childT, childR, childB)

        // Here childR holds the bottom and childB the right edge. For a height of 80 and a 1-pixel
        // rule, the rule spans y 79 to 80 and x 0 to its own width.
        childR = measuredHeight
        childT = childR - line.measuredHeight
        childL = 0
        childB = childL + line.measuredWidth
        line.layout(childL, childT, childB, childR)
    }


}
