/*
 * Builds a white dialog panel that stacks a scrolling list over a centred pair of cancel and
 * confirm buttons, with a title view that keeps its space but is never shown. The children are
 * created lazily and attached in the init block, and that order fixes their drawing order.
 * onMeasure gives the buttons fixed sizes, measures every child, and then sizes the list from the
 * space left over. onLayout relies on those measured sizes to place the title, the list and the
 * button row.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setFontBold
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class PaperDialogContainer constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F).toFloat())
            setTextColor(0xFF333333.toInt())
            text = "试卷名称"
            // INVISIBLE rather than GONE, so measureChildren still measures it, and its height is
            // still subtracted from the list height in onMeasure.
            visibility = INVISIBLE
            setFontBold()
        }

    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // With clipToPadding off, rows scroll through the 120 bottom padding, so the last row
            // can be brought up clear of the button row drawn over the list.
            clipToPadding = false
            setPadding(0, getDp(20), 0, getDp(120))
        }
    }

    /**
     * Drawn behind cancel and sure as one 472-wide pill, which is exactly their two 236 widths
     * side by side.
     */
    private val backgroundButton by lazy {
        View(context).apply {
            background = RoundRectDrawable(0xFF296CD6.toInt(), getDp(36F))
        }
    }

    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F).toFloat())
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2F).toFloat()
            setBorder(getDp(1F))
            val r = getDp(36F).toFloat()
            setRadii(floatArrayOf(r, r, 0F, 0F, 0F, 0F, r, r))
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F).toFloat())
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2F).toFloat()
            setBorder(getDp(1F))
            val r = getDp(36F).toFloat()
            setRadii(floatArrayOf(0F, 0F, r, r, r, r, 0F, 0F))
            gravity = Gravity.CENTER
            text = "确定"
        }
    }

    init {
        val r = getDp(20F).toFloat()
        background = RoundRectDrawable(0xFFFFFFFF.toInt(), floatArrayOf(r, r, 0F, 0F, 0F, 0F, r, r))
        addView(title)
        addView(content)
        // Added before cancel and sure so it draws beneath them; content is added after title, so
        // the list draws over the title where they overlap.
        addView(backgroundButton)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        backgroundButton.setLayoutParams(getDp(472), getDp(72))
        cancel.setLayoutParams(getDp(236), getDp(72))
        sure.setLayoutParams(getDp(236), getDp(72))
        // Must run before the next line, which reads title and cancel measured heights; content is
        // then measured again with its new params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Example: panel 800 high, title 36, cancel 72 gives a list height of 800 - 36 - 72 - 40 =
        // 652; the width loses 8 to match the 4 inset applied in onLayout.
        content.setLayoutParams(measuredWidth - getDp(8), measuredHeight - title.measuredHeight - cancel.measuredHeight - getDp(40)).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.let {
            val t = getDp(40)
            val b = t + it.measuredHeight
            val l = getDp(38)
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        content.let {
            // The list starts at the very top, so it overlaps the title area.
            val t = 0
            val b = t + it.measuredHeight
            val l = getDp(4)
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        cancel.let {
            val b = measuredHeight - getDp(20)
            val t = b - it.measuredHeight
            // Centres the two buttons as a pair: width 600 with 236 + 236 gives a left of (600 -
            // 472) / 2 = 64.
            val l = (measuredWidth - it.measuredWidth - sure.measuredWidth) / 2
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
            sure.layout(r, t, r + sure.measuredWidth, b)
            // Runs after both buttons are laid out, so it spans from cancel's left edge to sure's
            // right edge.
            backgroundButton.layout(cancel.left, t, sure.right, b)
        }
    }
}
