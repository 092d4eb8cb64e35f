/*
 * Draws a fixed-height white row with a bold black label on the left and, aligned to the right
 * edge, a square image followed by a gray right-arrow. Callers fill the public des and content.
 * All three children are lazy, but addView in init creates them at construction. onMeasure fixes
 * the row height and the image and arrow sizes. onLayout places the arrow before the image because
 * the image's position is taken from the arrow's left edge.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView13 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }
    val content by lazy {
        AppCompatImageView(context)
    }
    private val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray5)
        }
    }
    private val paint: Paint by lazy {
        android.graphics.Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFF3F3F3.toInt()
        }
    }

    init {
        setBackgroundColor(Color.WHITE)

        addView(des)
        addView(content)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(152)
        )

        // des gets no explicit params, so it keeps the WRAP_CONTENT defaults from addView and
        // measures to its own text.
        content.setLayoutParams(width = getDp(88), height = getDp(88))

        arrow.setLayoutParams(width = getDp(12), height = getDp(20))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = (measuredHeight - des.measuredHeight) / 2
        var bottom = top + des.measuredHeight
        var left = getDp(30)
        var right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        // For a 152 px row and a 20 px arrow, (152 - 20) / 2 = 66, so the arrow's top is 66 plus
        // getDp(1).
        top = (measuredHeight - arrow.measuredHeight) / 2 + getDp(1)
        bottom = top + arrow.measuredHeight
        right = measuredWidth - getDp(32)
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)

        // The image's top is centred the same way but without the extra getDp(1), so image and
        // arrow can differ by that amount vertically.
        top = (measuredHeight - content.measuredHeight) / 2
        bottom = top + content.measuredHeight
        // This must follow arrow.layout, since arrow.left is only current after it. The image ends
        // getDp(20) before the arrow and extends left by its own measured width, without regard to
        // where des ends.
        right = arrow.left - getDp(20)
        left = right - content.measuredWidth
        content.layout(left, top, right, bottom)
    }

    /**
     * super.dispatchDraw draws all children first, so anything painted after it would appear on
     * top of them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val height = measuredHeight.toFloat()
    }
}
