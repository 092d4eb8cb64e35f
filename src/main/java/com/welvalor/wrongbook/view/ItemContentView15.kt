/*
 * Lays out a fixed-height row: a square icon on the left, two stacked text lines to its right, and
 * a rounded button pinned to the right edge. The children are created lazily, but init adds them
 * all at construction, so they exist before the first onMeasure. onMeasure fixes the row height
 * and gives icon and button their sizes before measuring the children. onLayout then places each
 * child from those measured sizes; content is placed from des's bottom, so des must be laid out
 * first. setButtonText switches the button between two colour states.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView15(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val icon by lazy { View(context) }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            setTextColor(0xff000000.toInt())
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f).toFloat())
            setTextColor(0xff999999.toInt())
        }
    }
    /**
     * Text is centred in the fixed 132 by 60 dp box set in onMeasure. Size, radii and bold styling
     * are set once here, while colours come only from setButtonText.
     */
    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            radii = getDp(30f).toFloat()
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }

    /**
     * Reading each lazy property here creates it, and addView order sets the drawing order.
     */
    init {
        setBackgroundColor(-1)
        addView(icon)
        addView(des)
        addView(content)
        addView(button)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xffd9d9d9.toInt()
        }
    }

    /**
     * Height is always getDp(132), whatever heightMeasureSpec asks, and width follows the parent's
     * spec through getDefaultSize. The sizes must be set before measureChildren, which measures
     * each child against its params and the parent's specs. des and content keep the default
     * params from addView, which are wrap_content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(132)
        )


        icon.setLayoutParams(getDp(100), getDp(100))
        button.setLayoutParams(getDp(132), getDp(60))

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.apply {
            val t1 = (this@ItemContentView15.measuredHeight - measuredHeight) / 2
            val b1 = t1 + measuredHeight
            val l1 = getDp(46)
            val r1 = l1 + measuredWidth
            layout(l1, t1, r1, b1)
        }

        des.apply {
            // Centres the two text lines plus the 8 dp gap as one block. In dp units, with des 36
            // and content 30 tall: (132 - 36 - 30 - 8) / 2 = 29, so des spans 29 to 65 and content
            // starts at 73.
            val t1 = (this@ItemContentView15.measuredHeight - des.measuredHeight - content.measuredHeight - getDp(8)) / 2
            val b1 = t1 + measuredHeight
            val l1 = icon.right + getDp(24)
            val r1 = l1 + measuredWidth
            layout(l1, t1, r1, b1)
        }
        content.apply {
            val t1 = des.bottom + getDp(8)
            val b1 = t1 + measuredHeight
            val l1 = icon.right + getDp(24)
            val r1 = l1 + measuredWidth
            layout(l1, t1, r1, b1)
        }
        // The right edge sits 42 dp in from the row's right edge. A 60 dp tall button gets a top
        // of (132 - 60) / 2 = 36.
        button.apply {
            val t1 = (this@ItemContentView15.measuredHeight - measuredHeight) / 2
            val b1 = t1 + measuredHeight
            val r1 = this@ItemContentView15.measuredWidth - getDp(42)
            val l1 = r1 - measuredWidth
            layout(l1, t1, r1, b1)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        measuredHeight
    }

    /**
     * When selected is true the button shows grey text on a grey fill; otherwise it shows blue
     * text on a pale blue fill.
     */
    fun setButtonText(text: String, selected: Boolean = false) {
        if (selected) {
            button.setTextColor(0xff999999.toInt())
            button.backgroundPaint.color = 0xffd3d3d3.toInt()
        } else {
            button.setTextColor(0xff0962dc.toInt())
            button.backgroundPaint.color = 0xffeef2fe.toInt()
        }
        button.text = text
    }
}
