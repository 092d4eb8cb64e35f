/*
 * Builds the paper result page by hand: status bar, a title row with a back arrow, three counters
 * (待批改 wait, 正确 correct, 错误 wrong) each over its caption, a divider, the problem grid
 * (content) filling the middle, and two bottom buttons, 返回 (cancel) and 去批改 (sure). onMeasure
 * gives the grid the height left over; onLayout places each row under the one before it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class StatisticsActivity2Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Its height is not set here; its measured height is subtracted when the grid's height is
     * worked out.
     */
    val statusBar by lazy { View(context) }
    private val title: TextView by lazy { AppCompatTextView(context).setTitle("批改结果") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    /**
     * The three counters share one size and differ only in colour, so the captions below them line
     * up at the same height.
     */
    val wait by lazy { number(0xFF999999.toInt()) }
    val correct by lazy { number(0xFF00B578.toInt()) }
    val wrong by lazy { number(0xFFFF3141.toInt()) }
    private val waitDes by lazy { caption("待批改") }
    private val correctDes by lazy { caption("正确") }
    private val wrongDes by lazy { caption("错误") }
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFF3F3F3.toInt()) } }
    /**
     * The 30dp padding with clipToPadding off lets the grid's items scroll under the padded edges.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(30.dp, 30.dp, 30.dp, 30.dp)
        }
    }
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            setBorder(1f.dp)
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "返回"
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "去批改"
        }
    }

    private fun number(color: Int) = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
        setTextColor(color)
        paint.isFakeBoldText = true
        text = "0"
    }

    private fun caption(text: String) = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
        setTextColor(0xFF666666.toInt())
        this.text = text
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(title)
        addView(back)
        addView(wait)
        addView(correct)
        addView(wrong)
        addView(waitDes)
        addView(correctDes)
        addView(wrongDes)
        addView(line)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width and height are taken from the parent's spec, and the sizes below read them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        line.setLayoutParams(measuredWidth, 12.dp)
        cancel.setLayoutParams(300.dp, 88.dp)
        sure.setLayoutParams(300.dp, 88.dp)
        // This pass measures the text rows; the grid gets measured again below, once its height is
        // known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Adds up everything except the grid in onLayout's order: the status bar, a 24dp gap, the
        // title, a 40dp gap, the numbers, a 12dp gap, the captions, a 40dp gap, the divider, then
        // a 30dp gap, the buttons and a 40dp bottom margin.
        val used = statusBar.measuredHeight + 24.dp + title.measuredHeight + 40.dp + wait.measuredHeight +
                12.dp + waitDes.measuredHeight + 40.dp + line.measuredHeight + 30.dp + sure.measuredHeight + 40.dp
        // The grid takes the height that is left, and never less than zero: a 1600px page with
        // 600px used gives a 1000px grid. setLayoutParams returns the view, so it can be measured
        // with its new height right away.
        measureChild(content.setLayoutParams(measuredWidth, (measuredHeight - used).coerceAtLeast(0)), widthMeasureSpec, heightMeasureSpec)
    }

    private fun View.place(left: Int, top: Int) = layout(left, top, left + measuredWidth, top + measuredHeight)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.place(0, 0)
        title.place((measuredWidth - title.measuredWidth) / 2, statusBar.bottom + 24.dp)
        // The back arrow sits 38dp from the left edge and is centred on the title row.
        back.place(38.dp, title.top + (title.measuredHeight - back.measuredHeight) / 2)
        // The three counters split the width in thirds, each caption centred under its number.
        val third = measuredWidth / 3
        // Integer division puts any leftover pixels at the right edge: with a width of 720, third
        // is 240 and the centres are at 120, 360 and 600.
        listOf(wait to waitDes, correct to correctDes, wrong to wrongDes).forEachIndexed { i, (n, d) ->
            val centre = third * i + third / 2
            n.place(centre - n.measuredWidth / 2, title.bottom + 40.dp)
            d.place(centre - d.measuredWidth / 2, n.bottom + 12.dp)
        }
        // All captions share one style, so waitDes.bottom is also the bottom of the other two.
        line.place(0, waitDes.bottom + 40.dp)
        // The grid starts right under the divider; its measured height ends it 30dp above the
        // buttons.
        content.place(0, line.bottom)
        // The buttons are pinned 40dp above the bottom edge, on either side of a 40dp gap at the
        // centre.
        val buttonT = measuredHeight - 40.dp - sure.measuredHeight
        cancel.place(measuredWidth / 2 - 20.dp - cancel.measuredWidth, buttonT)
        sure.place(measuredWidth / 2 + 20.dp, buttonT)
    }
}
