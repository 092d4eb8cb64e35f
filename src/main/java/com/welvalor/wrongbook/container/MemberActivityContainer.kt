/*
 * Builds a circle-member screen in code. It has a white title band over a status-bar spacer, with
 * a centred title between back and exit icons, and a pull-to-refresh list that fills the rest. The
 * children are created lazily and added in init. onMeasure fixes the icon sizes, measures every
 * child, then measures the title band and the list again using sizes derived from the title and
 * status-bar heights. onLayout stacks the children from top to bottom using those sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class MemberActivityContainer constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Empty spacer whose measured height pushes the title row down; this class never sets its
     * height.
     */
    val statusBar by lazy { View(context) }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("圈成员")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val exit by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_mine_class_exit)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    /**
     * Drawn behind the status bar and title row because it is added first, and ViewGroup draws
     * children in index order.
     */
    private val titleBackground by lazy {
        View(context).apply { setBackgroundColor(Color.WHITE) }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // With clipToPadding off, rows scroll through the 12dp top and 50dp bottom padding
            // instead of being cut at the padding edge.
            clipToPadding = false
            setPadding(0, 12.dp, 0, 50.dp)
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            // The unsigned literal is converted with toInt so that an ARGB value with a full alpha
            // byte fits in a signed Int.
            setColorSchemeColors(0xFF296CD6u.toInt())
        }
    }

    /**
     * The add order sets the drawing order, so titleBackground sits under every other child.
     */
    init {
        setBackgroundColor(0xFFF0F0F0u.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(exit)
        addView(title)
        addView(refresh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets measuredWidth and measuredHeight, which the sizes below are
        // computed from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The fixed sizes have to be set before measureChildren, which reads each child's layout
        // params.
        back.setLayoutParams(48.dp, 46.dp)
        exit.setLayoutParams(52.dp, 52.dp)

        // This pass gives title and statusBar the measured heights that the next two calls depend
        // on.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Band height is statusBar + 24dp + title + 24dp. For example, with a 24dp status bar and
        // a 20dp title it is 92dp, which ends exactly where the list begins.
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth, title.measuredHeight + 24.dp + 24.dp + statusBar.measuredHeight
            ), widthMeasureSpec, heightMeasureSpec
        )

        // Takes the band height away from the container height. A 700dp container with the heights
        // above leaves 608dp for the list.
        measureChild(
            refresh.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - 24.dp - 24.dp - title.measuredHeight
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )

        // Centres the back icon on the title's vertical midline. A 20dp title and a 46dp icon give
        // a top of title.top - 13dp, so the icon extends above the title.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )


        // Right-aligned 30dp from the edge and centred on the title in the same way as back.
        exit.layout(
            measuredWidth - 30.dp - exit.measuredWidth,
            title.top + (title.measuredHeight - exit.measuredHeight) / 2,
            measuredWidth - 30.dp,
            title.top + (title.measuredHeight - exit.measuredHeight) / 2 + exit.measuredHeight
        )

        titleBackground.layout(
            0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight
        )

        // Starts 24dp below the title, matching the gap subtracted when the height was measured.
        refresh.layout(
            0,
            title.bottom + 24.dp,
            refresh.measuredWidth,
            title.bottom + 24.dp + refresh.measuredHeight
        )
    }
}
