/*
 * Builds the subject-management screen as a hand-positioned ViewGroup with a header (status-bar
 * spacer, centred title, back and help icons over a header background), two titled RecyclerView
 * sections, a save button and a full-size popup layer. Each child is a lazy property, but init
 * adds them all at once, so they exist from construction. onMeasure fixes child sizes and measures
 * the header background last, because its height depends on the status bar and title. onLayout
 * then stacks the sections top to bottom, each placed relative to the bottom of the view laid out
 * before it.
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
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SubjectManagementActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val statusBar by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("科目管理")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val help by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_home_help3)
            // In review mode the help icon is GONE, so measureChildren skips it and it takes up no
            // visible space in the header.
            if (reviewMode) {
                visibility = View.GONE
            }
        }
    }

    private val titleBackground by lazy { View(context) }

    private val selectedTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "已选科目"
        }
    }

    val selectedContent by lazy {
        RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
    }

    private val allTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "所有科目"
        }
    }

    private val allDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
            text = "（非系统科目，长按可删除）"
        }
    }

    val allContent by lazy {
        RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            // The fill colour goes through MyTextView's backgroundPaint and radii rather than a
            // drawable background.
            backgroundPaint.color = 0xFF0042FF.toInt()
            radii = 16f.dp
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    val popup by lazy {
        FrameLayout(context).apply {
            id = R.id.popup
        }
    }

    /**
     * Children are drawn in the order they are added, so titleBackground comes first to sit behind
     * the header views and popup comes last to cover everything else.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(help)
        addView(title)
        addView(selectedTitle)
        addView(selectedContent)
        addView(allTitle)
        addView(allDes)
        addView(allContent)
        addView(sure)
        addView(popup)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Layout params are reassigned on every measure pass, before measureChildren reads them.
        back.setLayoutParams(48.dp, 46.dp)
        selectedContent.setLayoutParams(684.dp, LayoutParams.WRAP_CONTENT)
        allContent.setLayoutParams(684.dp, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(580.dp, 88.dp)
        // super.onMeasure has already set this container's size, so the popup is sized to cover
        // the whole container.
        popup.setLayoutParams(measuredWidth, measuredHeight)
        help.setLayoutParams(78.dp, LayoutParams.WRAP_CONTENT)
        // Every child is measured here, including titleBackground with stale params, so the status
        // bar and title heights are known before the background is measured again below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The title background spans the status bar and the title with its vertical margins
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The status bar spans the full width at the top, and everything in the header is
        // positioned from its bottom edge.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        (statusBar.bottom + 24.dp).let { top ->
            ((measuredWidth - title.measuredWidth) / 2).let { left ->
                title.layout(left, top, left + title.measuredWidth, top + title.measuredHeight)
            }
        }
        (title.top + (title.measuredHeight - back.measuredHeight) / 2).let { top ->
            38.dp.let { left ->
                back.layout(left, top, left + back.measuredWidth, top + back.measuredHeight)
            }
        }
        (title.top + (title.measuredHeight - help.measuredHeight) / 2).let { top ->
            (measuredWidth - 42.dp).let { right ->
                help.layout(right - help.measuredWidth, top, right, top + help.measuredHeight)
            }
        }
        // This background's bottom matches the title's bottom plus 24dp, as sized in onMeasure.
        titleBackground.layout(0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight)
        (titleBackground.measuredHeight + 40.dp).let { top ->
            36.dp.let { left ->
                selectedTitle.layout(left, top, left + selectedTitle.measuredWidth, top + selectedTitle.measuredHeight)
            }
        }
        (selectedTitle.bottom + 32.dp).let { top ->
            36.dp.let { left ->
                selectedContent.layout(left, top, left + selectedContent.measuredWidth, top + selectedContent.measuredHeight)
            }
        }
        (selectedContent.bottom + 40.dp).let { top ->
            36.dp.let { left ->
                allTitle.layout(left, top, left + allTitle.measuredWidth, top + allTitle.measuredHeight)
            }
        }
        (allTitle.top + (allTitle.measuredHeight - allDes.measuredHeight) / 2 + 2.dp).let { top ->
            (allTitle.right + 10.dp).let { left ->
                allDes.layout(left, top, left + allDes.measuredWidth, top + allDes.measuredHeight)
            }
        }
        (allDes.bottom + 32.dp).let { top ->
            36.dp.let { left ->
                allContent.layout(left, top, left + allContent.measuredWidth, top + allContent.measuredHeight)
            }
        }
        (measuredHeight - 150.dp).let { bottom ->
            ((measuredWidth - sure.measuredWidth) / 2).let { left ->
                sure.layout(left, bottom - sure.measuredHeight, left + sure.measuredWidth, bottom)
            }
        }
        // The popup is laid out last over the whole area, matching the size given to it in
        // onMeasure.
        popup.layout(0, 0, popup.measuredWidth, popup.measuredHeight)
    }
}
