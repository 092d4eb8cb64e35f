/*
 * Builds a batch-labelling screen by hand as a ViewGroup: a status-bar strip, a back arrow, a
 * centred title, a scrollable column of four captioned option lists, and a save button pinned near
 * the bottom. Every child is a lazy property, but all of them are created in init when they are
 * added. onMeasure fixes the back and save sizes, measures every child, then measures the scroll
 * area again so it fills the height below the title. onLayout stacks the status bar, title and
 * scroll from the top, and places the save button over the scroll area at a fixed distance from
 * the bottom.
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
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class UpdateLabelActivityContainer
constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    // Public and given no sizes here; its measured height pushes the title and everything below it
    // down.
    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("批量打标签")
    }

    // The padding makes the touch area larger than the arrow; onMeasure forces the final size to
    // 48x46 dp.
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    // Each section is a vertical column with a caption above a RecyclerView. The RecyclerView is
    // local to this lambda, so other code can reach it only through the column, as its second
    // child.
    val grade by lazy {
        val gradeTitle by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "年级"
            }
        }
        val gradeContent by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(gradeTitle)
            addView(gradeContent)

            (gradeTitle.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.dp
                topMargin = 30.dp
            }

            (gradeContent.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.dp
                // -2 is WRAP_CONTENT, so the list grows to its full item height; the enclosing
                // NestedScrollView does the scrolling, not the list.
                height = -2
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }

    // Built exactly like grade, with a different caption.
    val subject by lazy {
        val subjectTitle by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "科目"
            }
        }
        val subjectContent by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(subjectTitle)
            addView(subjectContent)

            (subjectTitle.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.dp
                topMargin = 30.dp
            }

            (subjectContent.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.dp
                height = -2
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }

    val source by lazy {
        val sourceTitle by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "来源"
            }
        }
        val sourceContent by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(sourceTitle)
            addView(sourceContent)

            (sourceTitle.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.dp
                topMargin = 30.dp
            }

            (sourceContent.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.dp
                height = -2
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }

    val mastery by lazy {
        val masteryTitle by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "掌握程度"
            }
        }
        val masteryContent by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(masteryTitle)
            addView(masteryContent)

            (masteryTitle.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.dp
                topMargin = 30.dp
            }

            (masteryContent.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.dp
                height = -2
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }

    // The add order here is the top-to-bottom order of the sections on screen.
    val content by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL

            addView(grade)
            addView(subject)
            addView(source)
            addView(mastery)
        }
    }

    // The 240dp bottom padding, with clipToPadding off, lets the last list scroll clear of the
    // save button. That button covers the bottom 188dp (88dp tall, 100dp up), which leaves 52dp of
    // gap.
    private val scroll by lazy {
        NestedScrollView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 0, 0, 240.dp)
            addView(content)
            (content.layoutParams as? FrameLayout.LayoutParams)?.run {
                width = -1
                height = -2
            }
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            // A 44dp radius is half of the 88dp height set in onMeasure, so the ends are fully
            // rounded.
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        setBackgroundColor(Color.WHITE)

        // Add order is also drawing order: sure, added last, draws over the scroll area.
        addView(statusBar)
        addView(back)
        addView(title)
        addView(scroll)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets measuredWidth and measuredHeight first, since the scroll height below is derived
        // from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Fixed sizes must be in place before measureChildren reads the layout params.
        back.setLayoutParams(48.dp, 46.dp)

        sure.setLayoutParams(580.dp, 88.dp)

        // Measures every child, including the title, whose height the scroll calculation needs.
        // The scroll is measured again right after with new params. Example: height 1600px,
        // statusBar 60, title 50, 24.dp = 48 gives a scroll height of 1600-60-50-96 = 1394. The
        // two 24dp gaps above and below the title make the scroll end exactly at the bottom edge.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The scroll area fills the space below the title bar
        measureChild(
            scroll.setLayoutParams(measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp * 2),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    // Ignores l, t, r and b and positions children from measured sizes only.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            statusBar.measuredHeight
        )

        // Title sits 24dp below the status bar, centred horizontally.
        val titleTop = statusBar.bottom + 24.dp
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Centres the back arrow vertically on the title. If the arrow is taller, the offset is
        // negative and the arrow extends above the title.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backBottom = backTop + back.measuredHeight
        val backLeft = 38.dp
        val backRight = backLeft + back.measuredWidth
        back.layout(backLeft, backTop, backRight, backBottom)

        // Starts 24dp below the title; with the height from onMeasure it ends at the container's
        // bottom.
        val scrollTop = title.bottom + 24.dp
        val scrollBottom = scrollTop + scroll.measuredHeight
        val scrollLeft = 0
        val scrollRight = scrollLeft + scroll.measuredWidth
        scroll.layout(scrollLeft, scrollTop, scrollRight, scrollBottom)

        // Pinned 100dp above the bottom and centred, on top of the scroll area.
        val sureBottom = measuredHeight - 100.dp
        val sureTop = sureBottom - sure.measuredHeight
        val sureLeft = (measuredWidth - sure.measuredWidth) / 2
        val sureRight = sureLeft + sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)
    }
}
