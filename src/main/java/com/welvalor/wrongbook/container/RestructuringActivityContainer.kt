/*
 * Builds a whole screen in code: a status-bar spacer, a centred title with a back arrow, a
 * scrolling list, a bottom bar with a select-all toggle and a rounded action button, and a dimmed
 * overlay holding two single-choice pickers. Every child is created lazily and attached in init,
 * so all of them exist before the first measure pass. onMeasure fixes the small widgets' sizes,
 * measures every child, then gives the list and the overlay whatever height is left. onLayout
 * places each child from those measured sizes, anchoring the title band to the top and the action
 * bar to the bottom. The non-private views can be reached from outside for listeners, adapters and
 * visibility changes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.welvalor.wrongbook.view.SelectSingleView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class RestructuringActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Plain spacer with no fixed size set in this class, so its measured height comes from the
     * layout params it carries, and every row below the title shifts with it.
     */
    val statusBar by lazy {
        View(context)
    }
    private val title by lazy {
        AppCompatTextView(context).setTitle("再次组卷")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val mastery by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "掌握程度"
            visibility = View.INVISIBLE
        }
    }
    val masteryArrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_down_black)
            visibility = View.INVISIBLE
        }
    }
    val result by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "批改结果"
            visibility = View.INVISIBLE
        }
    }
    val resultArrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_down_black)
            visibility = View.INVISIBLE
        }
    }
    /**
     * With clipToPadding off, the 50dp bottom padding lets the last rows scroll up past that strip
     * instead of being cut off by it.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            setLayoutManager(LinearLayoutManager(context))
            clipToPadding = false
            setPadding(0, 0, 0, 50.dp)
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }
    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }
    val allSelector by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            10.dp.let { setPadding(it, it, it, it) }
        }
    }
    val allDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "全选"
        }
    }
    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "已选题目（0）"
        }
    }
    /**
     * Translucent black backdrop that starts invisible; because it is added after the list and the
     * bottom bar, it draws over them when shown.
     */
    val popup by lazy {
        FrameLayout(context).apply {
            setBackgroundColor(0x4D000000)
            id = R.id.popup
            visibility = View.INVISIBLE
        }
    }
    /**
     * Being clickable, the picker consumes taps on itself so they do not reach the backdrop behind
     * it.
     */
    val selectMastery by lazy {
        SelectSingleView(context).apply {
            title.text = "掌握程度"
            isClickable=true
            visibility = View.INVISIBLE
        }
    }
    val selectResult by lazy {
        SelectSingleView(context).apply {
            title.text = "批改结果"
            isClickable=true
            visibility = View.INVISIBLE
        }
    }

    /**
     * Add order sets drawing order, so the backdrop and the two pickers, added last, paint above
     * everything else.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(mastery)
        addView(masteryArrow)
        addView(result)
        addView(resultArrow)
        addView(content)
        addView(line2)
        addView(allSelector)
        addView(allDes)
        addView(button)
        addView(popup)
        addView(selectMastery)
        addView(selectResult)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Fixed sizes are set before measureChildren so that call sees them; line2 takes the full
        // width that super.onMeasure has just recorded.
        back.setLayoutParams(48.dp, 46.dp)
        masteryArrow.setLayoutParams(18.dp, 10.dp)
        resultArrow.setLayoutParams(18.dp, 10.dp)
        line2.setLayoutParams(measuredWidth, 2.dp)
        allSelector.setLayoutParams(46.dp, 46.dp)
        button.setLayoutParams(360.dp, 88.dp)
        // Every child is measured here, including content and popup with their old params; those
        // two are measured again below once their remaining height is known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // content and popup take the height left over after the status bar, title, bottom bar and margins
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight - 14.dp - 14.dp - 24.dp - 24.dp).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
        // The backdrop gets the same height but is laid out flush with the bottom edge, so it
        // covers the button bar and stops short of the title band.
        popup.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight - 14.dp - 14.dp - 24.dp - 24.dp).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Uses only the sizes measured in onMeasure and ignores l, t, r and b, placing children in
     * this view's own coordinates.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        // Title is centred horizontally, 24dp below the status bar; back, content and line2 are
        // placed from its final position, so it must be laid out before them.
        title.let {
            val top = statusBar.bottom + 24.dp
            val b1 = top + it.measuredHeight
            val left = (measuredWidth - it.measuredWidth) / 2
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        back.let {
            // Vertically centred on the title: with title height 60 and back height 46, top is
            // title.top + 7.
            val top = title.top + (title.measuredHeight - it.measuredHeight) / 2
            val b1 = top + it.measuredHeight
            val left = 38.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        result.let {
            // Centred against mastery's current top and measured height rather than against the
            // title.
            val top = mastery.top + (mastery.measuredHeight - it.measuredHeight) / 2
            val b1 = top + it.measuredHeight
            val left = 480.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        resultArrow.let {
            val top = mastery.top + (mastery.measuredHeight - it.measuredHeight) / 2
            val b1 = top + it.measuredHeight
            // The arrow sits 8dp right of the label and follows the same vertical centring rule.
            val left = result.right + 8.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        // The list starts 24dp below the title; line2 follows directly beneath it, and both span
        // the full width.
        content.layout(0, title.bottom + 24.dp, content.measuredWidth, title.bottom + 24.dp + content.measuredHeight)
        line2.layout(0, title.bottom + 24.dp + content.measuredHeight, line2.measuredWidth, title.bottom + 24.dp + content.measuredHeight + line2.measuredHeight)
        button.let {
            // The button is pinned 14dp above the bottom and 40dp from the right edge, independent
            // of the list; the select-all pair below centres on it.
            val b1 = measuredHeight - 14.dp
            val top = b1 - it.measuredHeight
            val right = measuredWidth - 40.dp
            val left = right - it.measuredWidth
            it.layout(left, top, right, b1)
        }
        allSelector.let {
            // Centred on the button: a button of 88 and a selector of 46 give top = button.top +
            // 21.
            val top = button.top + (button.measuredHeight - it.measuredHeight) / 2
            val b1 = top + it.measuredHeight
            val left = 56.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        allDes.let {
            val top = button.top + (button.measuredHeight - it.measuredHeight) / 2
            val b1 = top + it.measuredHeight
            val left = allSelector.right + 10.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, b1)
        }
        popup.let {
            // Bottom-aligned at its full measured width.
            it.layout(0, measuredHeight - it.measuredHeight, it.measuredWidth, measuredHeight)
        }
        selectMastery.let {
            // Both pickers take the backdrop's top and width with their own height; they overlap
            // exactly, so only their visibility decides which one shows.
            it.layout(0, popup.top, popup.measuredWidth, it.measuredHeight + popup.top)
        }
        selectResult.let {
            it.layout(0, popup.top, popup.measuredWidth, it.measuredHeight + popup.top)
        }
    }
}
