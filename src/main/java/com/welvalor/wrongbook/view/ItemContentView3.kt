/*
 * Builds a fixed-height row from an expand icon, a radio-style point, a text label and an edit
 * image, all created lazily and added once in init. onMeasure fixes the row at 70dp tall, takes
 * its width from the parent spec, then measures the children. onLayout centres every child
 * vertically and picks one of two horizontal arrangements depending on whether icon is visible, so
 * callers change visibility and text and then request layout.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView3(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Starts invisible, so onLayout takes the point branch until a caller shows it.
     */
    val icon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_core_circle_expansion)
            isInvisible = true
        }
    }

    val point by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            isInvisible = true
        }
    }

    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
        }
    }

    val edit by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_recommend_edit)
            isInvisible = true
        }
    }

    /**
     * Adding the views here forces the lazy children to exist before any measure pass, and the
     * order sets draw order, with edit drawn last.
     */
    init {
        addView(icon)
        addView(point)
        addView(des)
        addView(edit)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height ignores heightMeasureSpec and is always 70dp; width follows the parent spec,
        // falling back to the minimum width when the spec is unspecified.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            70.dp
        )
        // Fixed sizes are given before measureChildren so that pass sees them; des keeps the
        // default wrap-content params from addView.
        icon.setLayoutParams(32.dp, 32.dp)
        point.setLayoutParams(16.dp, 16.dp)
        edit.setLayoutParams(26.dp, 26.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.apply {
            // Vertical centring: a 32dp icon in the 70dp row gets top (70 - 32) / 2 = 19dp.
            val top = (this@ItemContentView3.measuredHeight - measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = 40.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        // With icon shown, the text starts 12dp after it, at 40 + 32 + 12 = 84dp, and point and
        // edit are not positioned in this branch.
        if (icon.isVisible) {
            des.apply {
                val top = (this@ItemContentView3.measuredHeight - measuredHeight) / 2
                val bottom = top + measuredHeight
                val left = icon.right + 12.dp
                val right = left + measuredWidth
                layout(left, top, right, bottom)
            }
        } else {
            point.apply {
                val top = (this@ItemContentView3.measuredHeight - measuredHeight) / 2
                val bottom = top + measuredHeight
                val left = 24.dp
                val right = left + measuredWidth
                layout(left, top, right, bottom)
            }

            des.apply {
                val top = (this@ItemContentView3.measuredHeight - measuredHeight) / 2
                val bottom = top + measuredHeight
                // Here the text starts at 24 + 16 + 12 = 52dp from the left.
                val left = point.right + 12.dp
                val right = left + measuredWidth
                layout(left, top, right, bottom)
            }

            // Aligned to the right edge of this view
            edit.apply {
                val top = (this@ItemContentView3.measuredHeight - measuredHeight) / 2
                val bottom = top + measuredHeight
                val right = this@ItemContentView3.measuredWidth - 48.dp
                val left = right - measuredWidth
                layout(left, top, right, bottom)
            }
        }
    }
}
