/*
 * Builds a white full-screen page in code: a status-bar spacer, a centred title with a back arrow
 * beside it, a thin divider, and a two-column scrolling grid underneath. Measuring gives the
 * fixed-size children their sizes first, then gives the grid whatever height is left. Layout
 * stacks the pieces top to bottom, each placed from the edges of the one above, so measuring must
 * run before layout. Callers reach statusBar, back and content directly to size, wire and fill
 * them.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ImportActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Sits at the very top with the full container width; its height comes from its own layout
     * params, which this class never sets.
     */
    val statusBar: View by lazy { View(context) }

    private val title: TextView by lazy { AppCompatTextView(context).setTitle("导入试卷") }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }

    private val line: View by lazy { View(context).apply { setBackgroundColor(-986896) } }

    /**
     * Two-column grid. Padding is not clipped, so items can scroll through any padding set later.
     */
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            layoutManager = GridLayoutManager(context, 2)
        }
    }

    init {
        setBackgroundColor(Color.WHITE)

        addView(statusBar)
        addView(back)
        addView(title)
        addView(line)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sizes are set on every measure pass, before measureChildren, so the children are
        // measured with them.
        back.setLayoutParams(getDp(48), getDp(46))
        line.setLayoutParams(getDp(720), getDp(6))
        // Runs before the content height is worked out, because that sum reads the measured
        // heights of statusBar, title and line.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Gives the grid the height left after statusBar, 24 above the title, the title, 24 below
        // it, and the line. For example, with getDp(24) = 24: 1000 − 50 − 40 − 24 − 24 − 6 = 856.
        // The grid is then measured again with that height.
        content.setLayoutParams(
            getDp(720),
            measuredHeight - statusBar.measuredHeight - title.measuredHeight - getDp(24)
                    - getDp(24) - line.measuredHeight
        )
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        var top = statusBar.bottom + getDp(24)
        var bottom = top + title.measuredHeight
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centres the back arrow vertically on the title row; only its left edge is fixed at 38dp.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = getDp(38)
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.bottom + getDp(24)
        bottom = top + line.measuredHeight
        left = 0
        right = left + line.measuredWidth
        line.layout(left, top, right, bottom)

        // The grid starts right under the divider, so together they fill the height that onMeasure
        // shared out.
        top = line.bottom
        bottom = top + content.measuredHeight
        left = 0
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
    }
}
