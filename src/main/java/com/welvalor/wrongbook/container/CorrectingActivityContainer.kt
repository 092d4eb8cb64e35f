/*
 * Builds a full-screen white page for marking test questions, with every child view created and
 * placed in code rather than from XML. The init block adds the children once, in a fixed order.
 * onMeasure gives fixed sizes to the buttons and divider lines, then gives the scroll area
 * whatever height is left. onLayout stacks the status bar, title row, top line, scroll area and
 * bottom line, then centres the four bottom controls around the middle of the screen. Callers
 * reach the public views, such as back, result, last and next, to set text or attach handlers.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView

import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemAnswerView2
import com.welvalor.wrongbook.view.ItemContentView26
import com.welvalor.wrongbook.view.ItemPictureView3
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * A custom ViewGroup whose onLayout works from measuredWidth and measuredHeight and ignores the l,
 * t, r and b bounds it is given.
 */
class CorrectingActivityContainer constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * This class sets no size for the status bar view, yet its measured height decides where the
     * title and everything below it begins.
     */
    val statusBar by lazy { View(context) }
    private val title: TextView by lazy { AppCompatTextView(context).setTitle("批改试卷") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val result by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "查看结果"
        }
    }
    /**
     * The text is left empty here, so it must be set from outside before it shows anything.
     */
    val progress by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }
    val content by lazy { ItemContentView26(context) }
    val answer by lazy { ItemAnswerView2(context) }
    val picture by lazy { ItemPictureView3(context) }
    /**
     * The three item views are stacked vertically inside one scroll view, so the question, answer
     * and picture scroll together.
     */
    private val scroll by lazy {
        val linearLayout = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(content)
            addView(answer)
            addView(picture)
        }
        NestedScrollView(context).apply {
            overScrollMode = NestedScrollView.OVER_SCROLL_NEVER
            addView(linearLayout)
            // Content fills the width and wraps its height inside the scroll view
            (linearLayout.layoutParams as? FrameLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
    /**
     * The two divider lines have no fixed size here; onMeasure sets their width to the container's
     * width on every pass.
     */
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFF3F3F3.toInt()) } }
    private val line2 by lazy { View(context).apply { setBackgroundColor(0xFFF3F3F3.toInt()) } }
    val last by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF999999.toInt())
            text = "上一题"
        }
    }
    val correct by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_core_correct) } }
    val wrong by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_core_wrong) } }
    val next by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "下一题"
        }
    }

    /**
     * Child order sets the drawing order, so views added later draw above earlier ones wherever
     * they overlap.
     */
    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(result)
        addView(progress)
        addView(line)
        addView(scroll)
        addView(line2)
        addView(last)
        addView(correct)
        addView(wrong)
        addView(next)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These fixed sizes are applied before measureChildren, so that pass measures these views
        // at them.
        back.setLayoutParams(48.dp, 46.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        line2.setLayoutParams(measuredWidth, 2.dp)
        correct.setLayoutParams(70.dp, 70.dp)
        wrong.setLayoutParams(70.dp, 70.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The scroll area takes the height left after the fixed rows, so the bottom controls stay
        // on screen. For example, a height of 1600 px, a status bar of 50, a title of 40, lines of
        // 4 and 2, a 70 px button and 120 px from the four dp gaps gives 1600-50-40-4-2-70-120 =
        // 1314 px. The scroll view is measured again, because measureChildren measured it before
        // this height was known.
        scroll.setLayoutParams(
            measuredWidth,
            measuredHeight - statusBar.measuredHeight - title.measuredHeight - line.measuredHeight - line2.measuredHeight - correct.measuredHeight - 22.dp - 34.dp - 40.dp - 24.dp
        ).also { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left: Int
        var top: Int
        var right: Int
        var bottom: Int
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        left = (measuredWidth - title.measuredWidth) / 2
        top = statusBar.bottom + 24.dp
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)
        left = 38.dp
        // The back arrow is centred vertically on the title row, 38 dp in from the left edge.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        right = left + back.measuredWidth
        bottom = top + back.measuredHeight
        back.layout(left, top, right, bottom)
        top = title.top + (title.measuredHeight - result.measuredHeight) / 2
        bottom = top + result.measuredHeight
        // The result link is right-aligned 50 dp in from the right edge and shares the title's
        // vertical centre.
        right = measuredWidth - 50.dp
        left = right - result.measuredWidth
        result.layout(left, top, right, bottom)
        left = (measuredWidth - progress.measuredWidth) / 2
        // The progress text sits 4 dp under the title, inside the 40 dp gap that lies above the
        // first line.
        top = title.bottom + 4.dp
        right = left + progress.measuredWidth
        bottom = top + progress.measuredHeight
        progress.layout(left, top, right, bottom)
        left = 0
        top = title.bottom + 40.dp
        right = left + line.measuredWidth
        bottom = top + line.measuredHeight
        line.layout(left, top, right, bottom)
        left = 0
        // The scroll area starts at the first line's bottom, and the second line starts at the
        // scroll area's bottom, so the three pieces join with no gap.
        top = line.bottom
        right = left + scroll.measuredWidth
        bottom = top + scroll.measuredHeight
        scroll.layout(left, top, right, bottom)
        left = 0
        top = scroll.bottom
        right = left + line2.measuredWidth
        bottom = top + line2.measuredHeight
        line2.layout(left, top, right, bottom)
        // The two marking buttons sit 34 dp above the bottom edge, each 236 dp in from its own
        // side, so they mirror each other around the centre.
        left = 236.dp
        bottom = measuredHeight - 34.dp
        right = left + correct.measuredWidth
        top = bottom - correct.measuredHeight
        correct.layout(left, top, right, bottom)
        right = measuredWidth - 236.dp
        bottom = measuredHeight - 34.dp
        left = right - wrong.measuredWidth
        top = bottom - wrong.measuredHeight
        wrong.layout(left, top, right, bottom)
        // The previous-question text is placed 66 dp left of the correct button and centred on it
        // vertically.
        left = correct.left - 66.dp - last.measuredWidth
        top = correct.top + (correct.measuredHeight - last.measuredHeight) / 2
        right = left + last.measuredWidth
        bottom = top + last.measuredHeight
        last.layout(left, top, right, bottom)
        // The next-question text mirrors the previous one and sits 66 dp right of the wrong
        // button.
        left = wrong.right + 66.dp
        top = wrong.top + (wrong.measuredHeight - next.measuredHeight) / 2
        right = left + next.measuredWidth
        bottom = top + next.measuredHeight
        next.layout(left, top, right, bottom)
    }
}
