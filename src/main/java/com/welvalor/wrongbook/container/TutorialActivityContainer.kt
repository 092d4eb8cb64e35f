/*
 * Builds the new-user tutorial screen in code: a status-bar spacer, a centred title with a back
 * arrow, a two-column pull-to-refresh list, and an empty-state view that overlaps the list. The
 * callers get the status bar, back arrow, list, refresh layout and empty view through the public
 * properties. onMeasure first measures every child and then measures the refresh layout again so
 * that it fills the space left under the header. onLayout then places the children from top to
 * bottom.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class TutorialActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Has no content of its own, so whatever height it is measured at pushes the title down; the
     * title's top is 24dp below its bottom.
     */
    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xff000000.toInt())
            text = "新手教程"
        }
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    /**
     * The bottom padding combined with clipToPadding = false lets the last row scroll up clear of
     * the padding instead of being cut off.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER

            layoutManager = GridLayoutManager(context, 2)
            clipToPadding = false
            setPadding(0, 0, 0, 50.dp)
        }
    }

    /**
     * The list's width is fixed at 640dp inside 16dp side padding, and the refresh layout's own
     * width is set in onMeasure.
     */
    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            setColorSchemeColors(0xff296cd6.toInt())
            content.setLayoutParams(640.dp, LayoutParams.MATCH_PARENT)
            setPadding(16.dp, 0, 16.dp, 0)
        }
    }

    /**
     * Starts invisible. It is laid out on top of the refresh area, so it only shows when a caller
     * makes it visible.
     */
    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无教程"
            visibility = View.INVISIBLE
        }
    }


    /**
     * The add order sets the drawing order: empty is added last, so it draws over the list where
     * the two overlap.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(refresh)
        addView(empty)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        // This pass gives statusBar and title their heights, which the refresh size below depends
        // on. For example, with a 1600px height, a 60px status bar, a 40px title and 24.dp equal
        // to 24, refresh gets 1600-60-40-48 = 1452.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The refresh layout fills the space below the title area
        measureChild(
            refresh.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The order here is required: title reads statusBar.bottom, and back reads title.top.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val titleTop = statusBar.bottom + 24.dp
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Centres back on the title. If title is 40px and back is 46px, the offset is -3, so back
        // starts 3px above the title.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backBottom = backTop + back.measuredHeight
        val backLeft = 38.dp
        val backRight = backLeft + back.measuredWidth
        back.layout(backLeft, backTop, backRight, backBottom)

        // Pinned to the bottom edge. Because its height was reduced by the header plus 48dp, its
        // top lands 24dp below the title.
        refresh.layout(0, measuredHeight - refresh.measuredHeight, refresh.measuredWidth, measuredHeight)

        val emptyTop = refresh.top + 44.dp
        val emptyBottom = emptyTop + empty.measuredHeight
        empty.layout(0, emptyTop, empty.measuredWidth, emptyBottom)
    }
}
