/*
 * Builds a filter screen entirely in code: a fixed header made of a status bar, a back arrow and a
 * centred title, then a scrolling column of nine filter sections, then a confirm button floating
 * near the bottom. Each section is a vertical LinearLayoutCompat holding a heading and a
 * RecyclerView, and no adapter or data is set for any of them here. The container positions its
 * five direct children itself. onMeasure fixes the sizes of the arrow and the button and works out
 * the scroll height from the header. onLayout stacks the header, puts the scroll area under it and
 * places the button over the scroll. The scroll's bottom padding keeps the last section reachable
 * above the button.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * A custom ViewGroup: every child's bounds are computed by hand in onLayout, so a child added to
 * it also needs a place there, or it keeps zero bounds and never shows.
 */
class FilterActivityContainer(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Its measured height pushes every other child down. Nothing in this class sets its size, so
     * that height comes from whatever layout params it carries when measured.
     */
    val statusBar = View(context)

    /**
     * The rest of the class only reads its measured size and position, to centre it and to place
     * the back arrow and the scroll area against it.
     */
    private val title = AppCompatTextView(context).setTitle("错题筛选")

    /**
     * Its 48.dp by 46.dp size is applied in onMeasure, and this padding shrinks the drawable
     * inside that box.
     */
    val back = AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
    }

    /**
     * Grade section: the heading is child 0 and the RecyclerView child 1. The RecyclerView is a
     * local, so outside code reaches it only through this layout's children. Every section below
     * repeats this shape.
     */
    val grade = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "所属年级"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        // addView on a LinearLayoutCompat gives each child LinearLayoutCompat.LayoutParams, so
        // these type checks pass and the margins are edited in place. The changes take effect on
        // the next measure pass.
        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            // A 44.dp margin plus a 676.dp width makes the list end 720.dp from the section's
            // start edge.
            contentLayoutParams.width = 676.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 44.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    val date = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "导入时间"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            // Here, and in mastery, rightCount and errorCount, the list starts at 26.dp, to the
            // left of its heading at 44.dp. 26.dp plus 672.dp ends it at 698.dp.
            contentLayoutParams.width = 672.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 26.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    val order = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "排列顺序"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 676.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 44.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    val source = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "错题来源"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 676.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 44.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    val mastery = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "掌握程度"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 672.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 26.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    /**
     * Unlike the plain sections, the heading here is a horizontal row of a large title and a
     * smaller grey note, centred vertically against each other. The margins below apply to that
     * whole row.
     */
    val knowledge = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            val title = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(0xff000000.toInt())
                text = "所属章节"
            }
            // This note gets no text here, unlike the notes in rightCount and errorCount.
            val desc = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                setTextColor(0xff666666.toInt())
            }
            addView(title)
            addView(desc)
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 676.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 44.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    /**
     * Uses the same two-part heading as knowledge, with the note filled in. The list geometry
     * matches the 26.dp and 672.dp sections.
     */
    val rightCount = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            val title = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(0xff000000.toInt())
                text = "做对次数"
            }
            val desc = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                setTextColor(0xff666666.toInt())
                text = "（可多选）"
            }
            addView(title)
            addView(desc)
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 672.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 26.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    val errorCount = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            val title = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(0xff000000.toInt())
                text = "做错次数"
            }
            val desc = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                setTextColor(0xff666666.toInt())
                text = "（可多选）"
            }
            addView(title)
            addView(desc)
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 672.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 26.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    /**
     * The last section; it keeps the 44.dp and 676.dp list geometry.
     */
    val custom = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        val title = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "更多标签"
        }
        val content = RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(title)
        addView(content)

        val titleLayoutParams = title.layoutParams
        if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
            titleLayoutParams.marginStart = 44.dp
            titleLayoutParams.topMargin = 30.dp
        }
        val contentLayoutParams = content.layoutParams
        if (contentLayoutParams is LinearLayoutCompat.LayoutParams) {
            contentLayoutParams.width = 676.dp
            contentLayoutParams.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            contentLayoutParams.marginStart = 44.dp
            contentLayoutParams.topMargin = 24.dp
        }
    }

    /**
     * The column holds all nine sections, and this addView order is the top-to-bottom order the
     * user scrolls through.
     */
    val content = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL

        addView(grade)
        addView(date)
        addView(order)
        addView(source)
        addView(mastery)
        addView(knowledge)
        addView(rightCount)
        addView(errorCount)
        addView(custom)
    }

    /**
     * onMeasure gives the scroll area an exact size, and onLayout places it under the title. Its
     * 240.dp bottom padding lets the last section scroll up past the confirm button. The button is
     * 88.dp tall with its bottom 100.dp above the container's bottom, so its top is 188.dp up, and
     * 52.dp of empty space stays between the button and the end of the column.
     */
    private val scroll = NestedScrollView(context).apply {
        // OVER_SCROLL_NEVER is View's constant, reached here through RecyclerView; its value is
        // the same for any view.
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // With clipping off, content can draw into the bottom padding while scrolling, so rows
        // stay visible around the button instead of being cut at the padding edge.
        clipToPadding = false
        setPadding(0, 0, 0, 240.dp)

        addView(content)
        val layoutParams = content.layoutParams
        // NestedScrollView is a FrameLayout, so its child gets FrameLayout.LayoutParams. Matching
        // the width makes the column span the screen, and a wrap-content height lets it grow
        // taller than the viewport so it can scroll.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * The confirm button is drawn by MyTextView with its own background paint and corner radius.
     * Its 580.dp by 88.dp size is set in onMeasure.
     */
    val sure = MyTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
        setTextColor(0xffffffff.toInt())
        backgroundPaint.color = 0xff296cd6.toInt()
        setRadii(44f.dp)
        gravity = Gravity.CENTER
        text = "确定"
    }

    /**
     * Children are added in drawing order, so the button, added last, draws over the scroll area
     * it overlaps.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())

        addView(statusBar)
        addView(back)
        addView(title)
        addView(scroll)
        addView(sure)
    }

    /**
     * The scroll area is measured twice: measureChildren sizes every child, then the scroll is
     * measured again at its exact leftover size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ViewGroup does not override this, so View's default sets this container's size from the
        // specs. For EXACTLY and AT_MOST specs it takes the offered size, which every later height
        // subtraction starts from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // These fixed sizes are set on every measure and before measureChildren, so that pass
        // already measures the arrow and the button at these sizes.
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        // This pass gives statusBar and title the measured heights the scroll height below needs;
        // it skips GONE children.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The scroll area takes the height left below the status bar and the title row.
        measureChild(
            scroll.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight
                        - 24.dp - 24.dp
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

    /**
     * Places the children top-down from the values found in onMeasure. It ignores l, t, r and b,
     * and computes every bound from this container's own measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        // The title is centred horizontally and starts 24.dp under the status bar. In a 1080 px
        // wide container, a 300 px title runs from (1080 − 300) / 2 = 390 to 690.
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )
        // The arrow sits 38.dp from the left and is centred on the title's height. For a 50 px
        // title and a 40 px arrow, its top is title.top + 5.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )
        // The scroll area starts 24.dp under the title. onMeasure subtracted both 24.dp gaps, so
        // its bottom lands exactly on the container's bottom. With a height of 1600, a 60 px
        // status bar, a 50 px title and 24.dp equal to 30 px, the scroll is 1600 − 60 − 50 − 60 =
        // 1430 tall and ends at 60 + 30 + 50 + 30 + 1430 = 1600.
        scroll.layout(
            0, title.bottom + 24.dp,
            0 + scroll.measuredWidth, title.bottom + 24.dp + scroll.measuredHeight
        )
        // The button is centred horizontally with its bottom 100.dp above the container's bottom,
        // so it lies over the scroll area rather than below it.
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2,
            measuredHeight - 100.dp - sure.measuredHeight,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
            measuredHeight - 100.dp
        )
    }
}
