/*
 * Draws one 62.dp-high row: an icon and a description on the left, a rounded button with a fixed
 * label on the right, and a 1.dp divider along the bottom. onMeasure sets the row size first, then
 * fixes the sizes of the icon, button and divider and measures all children. onLayout centres the
 * icon, description and button vertically in the row and pins the divider to the bottom edge.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemRecommendContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val icon by lazy { AppCompatImageView(context) }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
        }
    }
    private val button by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.WHITE)
            background = RoundRectDrawable(0xFF296CD6.toInt(), 12f.dp)
            gravity = Gravity.CENTER
            text = "立即进入"
        }
    }
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFECECEC.toInt()) } }

    init {
        addView(icon)
        addView(des)
        addView(button)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row's own size is set before its children are measured, and the height ignores
        // heightMeasureSpec.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            62.dp
        )
        icon.setLayoutParams(30.dp, 30.dp)
        button.setLayoutParams(120.dp, 28.dp)
        line.setLayoutParams(720.dp, 1.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.layout(
            50.dp, (measuredHeight - icon.measuredHeight) / 2,
            50.dp + icon.measuredWidth, (measuredHeight - icon.measuredHeight) / 2 + icon.measuredHeight
        )

        // The description starts 20.dp after the icon's right edge, at 50.dp + 30.dp + 20.dp =
        // 100.dp.
        des.layout(
            50.dp + icon.measuredWidth + 20.dp, (measuredHeight - des.measuredHeight) / 2,
            50.dp + icon.measuredWidth + 20.dp + des.measuredWidth,
            (measuredHeight - des.measuredHeight) / 2 + des.measuredHeight
        )
        // The button's right edge sits 54.dp in from the row's right side. Its top is (62.dp -
        // 28.dp) / 2 = 17.dp, which centres it.
        button.layout(
            measuredWidth - 54.dp - button.measuredWidth,
            (measuredHeight - button.measuredHeight) / 2,
            measuredWidth - 54.dp,
            (measuredHeight - button.measuredHeight) / 2 + button.measuredHeight
        )
        // The divider starts at x = 0 and spans its fixed 720.dp width, whatever the row's
        // measured width.
        line.layout(0, measuredHeight - line.measuredHeight, 0 + line.measuredWidth, measuredHeight)
    }
}
