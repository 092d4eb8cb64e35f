/*
 * Lays out a fixed-height row with a square icon, two stacked text lines, a single-line input
 * placed beside the first line, and a rounded button pinned to the right edge. Every child is
 * created lazily and added in init, so all of them exist before measuring. onMeasure fixes the row
 * height and sets explicit sizes for icon, edit and button, then measures all children. onLayout
 * positions the children in order because each later child reads earlier ones: content uses des's
 * bottom, and edit uses des's top and right. setButtonText switches the button between two colour
 * states.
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
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemContentView16(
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
     * Single-line input with a start-aligned hint and a grey rounded background. Its fixed 200 dp
     * width is set in onMeasure, and its height wraps the text plus 4 dp top and bottom padding.
     */
    val edit by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f).toFloat())
            setTextColor(0xff010101.toInt())
            setHintTextColor(0xffa3a3a3.toInt())
            setCursorDrawable(this)
            setSingleLine()
            gravity = Gravity.START
            hint = "输入特权码"
            setPadding(getDp(20), getDp(4), getDp(20), getDp(4))
            this.background = RoundRectDrawable(0xffd5d5d5.toInt(), getDp(16f).toFloat())
        }
    }
    /**
     * Text is centred in the fixed 132 by 60 dp box set in onMeasure, and colours come only from
     * setButtonText.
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
     * Reading each lazy property here creates it. The order of addView sets the drawing order,
     * with button drawn last.
     */
    init {
        setBackgroundColor(-1)
        addView(icon)
        addView(des)
        addView(content)
        addView(edit)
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
     * Height is always getDp(132), and width follows the parent's spec through getDefaultSize. The
     * params for icon, edit and button must be set before measureChildren so that those sizes are
     * used. des and content keep wrap_content from addView.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(132)
        )


        icon.setLayoutParams(getDp(100), getDp(100))
        edit.setLayoutParams(getDp(200), ViewGroup.LayoutParams.WRAP_CONTENT)
        button.setLayoutParams(getDp(132), getDp(60))

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.apply {
            val t1 = (this@ItemContentView16.measuredHeight - measuredHeight) / 2
            val b1 = t1 + measuredHeight
            val l1 = getDp(46)
            val r1 = l1 + measuredWidth
            layout(l1, t1, r1, b1)
        }

        des.apply {
            // Centres the two text lines plus the 8 dp gap as one block. In dp units, with des 36
            // and content 30 tall: (132 - 36 - 30 - 8) / 2 = 29.
            val t1 = (this@ItemContentView16.measuredHeight - des.measuredHeight - content.measuredHeight - getDp(8)) / 2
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
        // Runs after des is laid out, because it reads des.top and des.right. The field's left
        // edge moves with the width of des's text.
        edit.apply {
            // Aligns the field's vertical centre with des's centre. With des at 29 to 65 and a 40
            // tall field: 29 + (36 - 40) / 2 = 27.
            val t1 = des.top + (des.measuredHeight - measuredHeight) / 2
            val b1 = t1 + measuredHeight
            val l1 = des.right + getDp(10)
            val r1 = l1 + measuredWidth
            layout(l1, t1, r1, b1)
        }
        button.apply {
            val t1 = (this@ItemContentView16.measuredHeight - measuredHeight) / 2
            val b1 = t1 + measuredHeight
            // The right edge sits 42 dp in from the row's right edge. A 60 dp button gets a top of
            // (132 - 60) / 2 = 36.
            val r1 = this@ItemContentView16.measuredWidth - getDp(42)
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
     * text on a pale blue fill. The text is assigned after the colours.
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
