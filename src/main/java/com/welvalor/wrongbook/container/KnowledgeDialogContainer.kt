/*
 * Lays out a panel with a title at the top left and a list that fills the space below it, anchored
 * to the bottom edge, with a thin divider on the list's top edge. onMeasure measures every child
 * once, then resizes and re-measures the list from the remaining height. onLayout places the list
 * first because the divider's position is read from the list's top.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class KnowledgeDialogContainer(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    private val title: TextView by lazy {
        AppCompatTextView(context).setTitle()
    }

    val line: View by lazy {
        View(context).apply {
            setBackgroundColor(0xFFE0E0E0.toInt())
        }
    }


    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            // Drawing is not clipped to padding, so the 120dp bottom padding only lets the last
            // rows scroll clear of the bottom edge.
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            setPadding(0, 0, 0, 120.dp)
        }
    }

    init {
        // The first and last corner pairs stay square; only the middle two get this radius.
        val radius = 12f.dp
        background = RoundRectDrawable(
            Color.WHITE,
            floatArrayOf(
                0f, 0f,
                radius, radius, radius, radius,
                0f, 0f
            )
        )
        addView(title)
        addView(line)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The divider spans the full measured width and is 4dp tall.
        line.setLayoutParams(measuredWidth, 4.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Example: a height of 1000dp with a 40dp title gives the list 1000−40−20−90 = 850dp. The
        // list then starts at 150dp, which is 20dp below the title's bottom at 130dp.
        content.setLayoutParams(
            measuredWidth,
            measuredHeight - title.measuredHeight - 20.dp - 90.dp
        )
        // The list is measured a second time because measureChildren used its earlier size.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 90.dp
        var bottom = top + title.measuredHeight
        var left = 38.dp
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // The list sits flush with the bottom, so its top follows from its measured height.
        top = measuredHeight - content.measuredHeight
        right = 0 + content.measuredWidth
        bottom = measuredHeight

        content.layout(0, top, right, bottom)

        // Reads the top the list was just given, so this step must come after content.layout.
        top = content.top
        right = 0 + line.measuredWidth
        bottom = top + line.measuredHeight
        line.layout(0, top, right, bottom)
    }
}
