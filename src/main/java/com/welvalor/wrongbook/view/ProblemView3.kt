package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.common.SIZE_26
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * A ViewGroup that places its six children by hand. onMeasure sizes the two body views and adds up
 * a height, and onLayout then positions every child from those measured sizes, so layout depends
 * on measure having run first.
 */
class ProblemView3(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            text = "错题"
        }
    }

    /**
     * A red label. onLayout puts it on the row under title and uses it as the vertical anchor for
     * ddcs and date.
     */
    val dccs by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFFDC0101.toInt())
        }
    }

    val ddcs by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF39BF10.toInt())
        }
    }

    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * Starts GONE, and while hidden it adds nothing to the measured height and is not laid out.
     */
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF999999.toInt())
            visibility = GONE
        }
    }

    val problem by lazy {
        ProblemContentView(context).apply {
            visibility = GONE
        }
    }

    /**
     * Reading each lazy property here creates the child, and the order of the addView calls sets
     * the child indices and the drawing order.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(title)
        addView(dccs)
        addView(ddcs)
        addView(date)
        addView(text)
        addView(problem)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Both body views get the parent width minus 132dp, so a 360dp-wide view gives them 228dp;
        // their height wraps the content.
        text.setLayoutParams(width - 46.dp - 46.dp - 40.dp, LayoutParams.WRAP_CONTENT)
        problem.setLayoutParams(width - 46.dp - 46.dp - 40.dp, LayoutParams.WRAP_CONTENT)

        // measureChildren skips GONE children, so a hidden body view keeps a stale measured
        // height, which is why the sums below check visibility first.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The height is a fixed 210dp header, plus 20dp and the height of each visible body view,
        // plus 10dp at the bottom. With only text visible at 100px, that is 210dp + 20dp + 100px +
        // 10dp.
        var measureHeight = 210.dp
        if (text.visibility == View.VISIBLE) {
            measureHeight += 20.dp + text.measuredHeight
        }
        if (problem.visibility == View.VISIBLE) {
            measureHeight += 20.dp + problem.measuredHeight
        }
        measureHeight += 10.dp
        setMeasuredDimension(width, measureHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(44.dp, 30.dp, 44.dp + title.measuredWidth, 30.dp + title.measuredHeight)
        dccs.layout(44.dp, 30.dp + title.measuredHeight + 16.dp, 44.dp + dccs.measuredWidth, 30.dp + title.measuredHeight + 16.dp + dccs.measuredHeight)

        // ddcs sits 62dp right of dccs and is centred on it by half their height difference.
        ddcs.layout(
            dccs.right + 62.dp,
            dccs.top + (dccs.measuredHeight - ddcs.measuredHeight) / 2,
            dccs.right + 62.dp + ddcs.measuredWidth,
            dccs.top + (dccs.measuredHeight - ddcs.measuredHeight) / 2 + ddcs.measuredHeight
        )
        // date is right-aligned 28dp inside the measured width and centred on the same row.
        date.layout(
            measuredWidth - 28.dp - date.measuredWidth,
            dccs.top + (dccs.measuredHeight - date.measuredHeight) / 2,
            measuredWidth - 28.dp,
            dccs.top + (dccs.measuredHeight - date.measuredHeight) / 2 + date.measuredHeight
        )

        // Visible body views stack below date's bottom, each after a 20dp gap, using the same
        // visibility checks as onMeasure.
        var currentHeight = date.bottom
        if (text.visibility == View.VISIBLE) {
            currentHeight += 20.dp
            text.layout(46.dp, currentHeight, 46.dp + text.measuredWidth, currentHeight + text.measuredHeight)
            currentHeight += text.measuredHeight
        }
        if (problem.visibility == View.VISIBLE) {
            currentHeight += 20.dp
            problem.layout(
                46.dp,
                currentHeight,
                46.dp + problem.measuredWidth,
                currentHeight + problem.measuredHeight
            )
        }
    }
}
