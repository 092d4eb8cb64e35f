/*
 * Builds a white full-screen page in code: a status-bar spacer, a centred title with a back arrow
 * beside it, a scrollable column of three titled sections that each hold a RecyclerView, and a
 * save button pinned near the bottom. Every child is created lazily and attached in init, so
 * callers can reach the public views to size them, fill the lists and attach handlers. onMeasure
 * measures every child, then resizes the scroll view to fill the space under the title. onLayout
 * stacks the views by hand from those sizes, with the save button drawn over the lower part of the
 * scroll area.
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
import android.widget.TextView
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

class MoreActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * No layout params are set here, so its height comes from the caller; the title position and
     * the scroll height are both derived from its measured height.
     */
    val statusBar: View by lazy {
        View(context)
    }

    private val title: TextView by lazy {
        AppCompatTextView(context).setTitle("更多标签")
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * The inner RecyclerView gets no layout manager or adapter here and is held only in a local,
     * so outside code can reach it only as this section's second child.
     */
    val reason: LinearLayoutCompat by lazy {
        val titleView: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "错误原因"
            }
        }
        val contentView: RecyclerView by lazy {
            RecyclerView(context).apply {
                overScrollMode = OVER_SCROLL_NEVER
            }
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(titleView)
            addView(contentView)
            // layoutParams is null until addView generates defaults, which is why the margins are
            // set after both addView calls; set earlier, the run blocks would be skipped.
            titleView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 30.dp
            }
            contentView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.width = 676.dp
                (this as? LinearLayoutCompat.LayoutParams)?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 24.dp
            }
        }
    }

    /**
     * Built the same way as reason, differing only in its heading text; the list is this section's
     * second child.
     */
    val type: LinearLayoutCompat by lazy {
        val titleView: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "错题题型"
            }
        }
        val contentView: RecyclerView by lazy {
            RecyclerView(context).apply {
                overScrollMode = OVER_SCROLL_NEVER
            }
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(titleView)
            addView(contentView)
            titleView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 30.dp
            }
            contentView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.width = 676.dp
                (this as? LinearLayoutCompat.LayoutParams)?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 24.dp
            }
        }
    }

    /**
     * Third section, built like the other two; its list is likewise reachable only as the second
     * child.
     */
    val custom: LinearLayoutCompat by lazy {
        val titleView: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                text = "自定义"
            }
        }
        val contentView: RecyclerView by lazy {
            RecyclerView(context).apply {
                overScrollMode = OVER_SCROLL_NEVER
            }
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(titleView)
            addView(contentView)
            titleView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 30.dp
            }
            contentView.layoutParams?.run {
                (this as? LinearLayoutCompat.LayoutParams)?.width = 676.dp
                (this as? LinearLayoutCompat.LayoutParams)?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                (this as? LinearLayoutCompat.LayoutParams)?.setMarginStart(44.dp)
                (this as? LinearLayoutCompat.LayoutParams)?.topMargin = 24.dp
            }
        }
    }

    val content: LinearLayoutCompat by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(reason)
            addView(type)
            addView(custom)
        }
    }

    /**
     * The 240.dp bottom padding, with clipToPadding off, lets the last section scroll clear of the
     * save button, which covers the bottom 100.dp + 88.dp = 188.dp of the page.
     */
    private val scroll: NestedScrollView by lazy {
        NestedScrollView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 0, 0, 240.dp)
            addView(content)
            // NestedScrollView is a FrameLayout, so addView gives content FrameLayout.LayoutParams
            // and the cast matches.
            content.layoutParams?.run {
                (this as? FrameLayout.LayoutParams)?.width = FrameLayout.LayoutParams.MATCH_PARENT
                (this as? FrameLayout.LayoutParams)?.height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }

    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = -0xd6932a
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    /**
     * Children draw in the order added, so sure, added last, is drawn over the scroll view where
     * they overlap.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(scroll)
        addView(sure)
    }

    /**
     * super.onMeasure takes the size the parent offers, and measuredWidth and measuredHeight below
     * depend on it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The fixed sizes are assigned before measureChildren, so back and sure are measured at
        // them in that pass.
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        this.measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Scroll fills the rest of the height; with a 1600 px page, a 60 px status bar, a 50 px
        // title and 24.dp = 24 px, it gets 1600 - 60 - 50 - 48 = 1442 px, ending exactly at the
        // page bottom. It must be measured again because measureChildren used its earlier params.
        scroll.setLayoutParams(
            width = measuredWidth,
            height = measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp
        ).also {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The status bar spans the full width from the top edge, and every other vertical position
        // is derived from its bottom.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.run {
            val top = statusBar.bottom + 24.dp
            val bottom = top + measuredHeight
            // Centres the title horizontally using its own measured width.
            val left = (this@MoreActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        back.run {
            // Centres back vertically on the title: a 60 px title and a 46 px arrow give a top 7
            // px below the title's top.
            val top = title.top + (title.measuredHeight - measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = 38.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        scroll.run {
            // The 24.dp gap matches the second 24.dp subtracted in onMeasure, so the bottom lands
            // on the container's bottom edge.
            val top = title.bottom + 24.dp
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        sure.run {
            // Places the button's bottom 100.dp above the page bottom and centres it horizontally,
            // independent of the scroll view.
            val bottom = this@MoreActivityContainer.measuredHeight - 100.dp
            val top = bottom - measuredHeight
            val left = (this@MoreActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }

}
