/*
 * Lays out a white row of fixed height, sized to the parent's width, with an icon and a bold name
 * on the left, a gray arrow on the right and a fixed warning hint just to the left of the arrow.
 * Children are created lazily and attached in init. onMeasure fixes the sizes of the icon and the
 * arrow before measuring. onLayout centres every child vertically and places the hint after the
 * arrow, because the hint's position depends on it.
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
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemZXZHView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * A plain View with no content; a caller is expected to give it a background to act as the
     * icon.
     */
    val icon by lazy {
        View(context)
    }

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray7)
        }
    }

    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xFF878787.toInt())
            text = "注销后数据将不可恢复"
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(name)
        addView(arrow)
        addView(hint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the spec through getDefaultSize, while the height is always
        // getDp(106).
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(106)
        )

        // Layout params are set before measureChildren so the icon measures at 32 by 32 and the
        // arrow at 16 by 32 in getDp units.
        setLayoutParams(icon, getDp(32), getDp(32))
        setLayoutParams(arrow, getDp(16), getDp(32))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = (measuredHeight - icon.measuredHeight) / 2
        var bottom = top + icon.measuredHeight
        // The icon sits at a fixed inset from the left, and the name follows icon.right plus a
        // gap, so the icon must be laid out first.
        var left = getDp(38)
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        top = (measuredHeight - name.measuredHeight) / 2
        bottom = top + name.measuredHeight
        left = icon.right + getDp(22)
        right = left + name.measuredWidth
        name.layout(left, top, right, bottom)

        top = (measuredHeight - arrow.measuredHeight) / 2
        bottom = top + arrow.measuredHeight
        // The arrow is anchored to the right edge, so it is computed from right to left.
        right = measuredWidth - getDp(42)
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)

        top = (measuredHeight - hint.measuredHeight) / 2
        bottom = top + hint.measuredHeight
        // left still holds the arrow's left edge here: if the arrow's left is 600 and the hint is
        // 300 wide, then right = 600 - getDp(16) and left = right - 300.
        right = left - getDp(16)
        left = right - hint.measuredWidth
        hint.layout(left, top, right, bottom)
    }

}
