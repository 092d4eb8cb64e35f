/*
 * Builds a screen layout by hand: a white header (status bar spacer, centered title, back icon on
 * the left, delete icon on the right), a divider line, a pull-to-refresh list, and a rounded
 * button that floats over the bottom of the list. All children are created lazily and added in
 * init. onMeasure assigns fixed dp sizes and then derives the header background and list heights
 * from the measured status bar and title. onLayout stacks everything downward from the status bar.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class PaperActivity4Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context)
            .setTitle()
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val delete by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
            val padding = 10.dp
            setPadding(padding, padding, padding, padding)
        }
    }
    /**
     * Sized in onMeasure to cover the status bar, the title and 24dp above and below it, so the
     * whole header reads as one white block.
     */
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
        }
    }
    val line by lazy {
        View(context).apply {
            setBackgroundColor(-2039584)
        }
    }
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            // The list overlaps the button's area, and the button uses 88dp plus an 80dp bottom
            // margin, which is 168dp. The 200dp bottom padding, drawn because clipToPadding is
            // false, lets the last item scroll clear of the button.
            setPadding(0, 0, 0, 200.dp)
        }
    }
    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            // The list lives inside the refresh layout, so reading refresh also creates content.
            addView(content)
            setColorSchemeColors(-14062378)
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(android.graphics.Color.WHITE)
            backgroundPaint.color = -14062378
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "确认组卷"
        }
    }

    /**
     * Add order sets drawing order. The header background goes first so it stays behind the icons
     * and title, and sure goes last so it draws above the list.
     */
    init {
        setBackgroundColor(android.graphics.Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(delete)
        addView(title)
        addView(line)
        addView(refresh)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        delete.setLayoutParams(52.dp, 52.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        // This pass gives statusBar and title their measured heights, which the next two
        // measurements depend on.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp),
            widthMeasureSpec, heightMeasureSpec)
        // For example, with a 2000px container, an 80px status bar, a 60px title and 24dp equal to
        // 48px, the header takes 80+60+96=236px and the list gets 1764px.
        measureChild(refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp),
            widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val mt = statusBar.bottom + 24.dp
        title.layout((measuredWidth - title.measuredWidth) / 2, mt, (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth, mt + title.measuredHeight)
        // Centers the icon vertically on the title: top = title.top + (title height − icon height)
        // / 2.
        back.layout(38.dp, title.top + (title.measuredHeight - back.measuredHeight) / 2, 38.dp + back.measuredWidth, title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)
        delete.layout(measuredWidth - 30.dp - delete.measuredWidth, title.top + (title.measuredHeight - delete.measuredHeight) / 2, measuredWidth - 30.dp, title.top + (title.measuredHeight - delete.measuredHeight) / 2 + delete.measuredHeight)
        titleBackground.layout(0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight)
        line.layout(0.dp, title.bottom + 24.dp, 0.dp + line.measuredWidth, title.bottom + 24.dp + line.measuredHeight)
        // The list starts at the divider's top edge and runs the measured remaining height down to
        // the container bottom.
        refresh.layout(0, line.top, refresh.measuredWidth, line.top + refresh.measuredHeight)
        // Horizontally centered, with its bottom edge 80dp above the container bottom.
        sure.layout((measuredWidth - sure.measuredWidth) / 2, measuredHeight - 80.dp - sure.measuredHeight, (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth, measuredHeight - 80.dp)
    }
}
