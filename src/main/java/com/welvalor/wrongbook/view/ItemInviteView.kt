/*
 * An expandable invite row: a 72dp header holds the title and an arrow, and a details section
 * below it holds a divider, the content text and two rounded buttons side by side. Measuring and
 * layout both read the divider's visibility as the only expand state, so showing or hiding `line`
 * is what expands or collapses the row. When collapsed, the details children are still measured
 * but are not positioned again, and the height stops at the header.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemInviteView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    /**
     * A plain view covering the header. It is added first, so it is drawn beneath the title and
     * arrow.
     */
    val click by lazy {
        View(context)
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * The divider that also acts as the expand flag. It starts GONE, so a new row is collapsed.
     */
    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xfff0f0f0.toInt())
            visibility = View.GONE
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
        }
    }

    val reject by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff296cd6.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(36f.dp)
            setGravity(Gravity.CENTER)
            text = "拒绝"
        }
    }

    val join by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(36f.dp)
            setGravity(Gravity.CENTER)
            text = "加入"
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_arrow_blue_down_up)
        }
    }

    /**
     * The order of addView sets the drawing order, so `click` sits at the bottom and `arrow` on
     * top.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(click)
        addView(title)
        addView(line)
        addView(content)
        addView(reject)
        addView(join)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Layout params are reset on every measure pass, so these fixed sizes replace any params
        // that were set from outside.
        click.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 72.dp)
        title.setLayoutParams(580.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        line.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6.dp)
        content.setLayoutParams(646.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        reject.setLayoutParams(226.dp, 72.dp)
        join.setLayoutParams(226.dp, 72.dp)
        arrow.setLayoutParams(32.dp, 18.dp)

        // measureChildren skips GONE children, which is why the line's measured height is read
        // only when it is visible.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Only the header row unless the line (and with it the details) is visible
        val height = 72.dp +
                (if (line.visibility == View.VISIBLE) line.measuredHeight + 20.dp + content.measuredHeight + 36.dp + reject.measuredHeight + 40.dp else 0)

        // Example of the expanded height: with 40dp of content, 72 + 6 + 20 + 40 + 36 + 72 + 40 =
        // 286dp.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centres the title on the header's 36dp midline.
        var top = 36.dp - title.measuredHeight / 2
        var left = 0 + 42.dp
        title.layout(left, top, left + title.measuredWidth, top + title.measuredHeight)

        if (line.visibility == View.VISIBLE) {
            top = 72.dp
            left = 0
            line.layout(left, top, left + line.measuredWidth, top + line.measuredHeight)

            top += line.measuredHeight + 20.dp
            left = 0 + 42.dp
            content.layout(
                left,
                top,
                left + content.measuredWidth,
                top + content.measuredHeight
            )

            top += content.measuredHeight + 36.dp
            left = 0 + 46.dp
            reject.layout(left, top, left + reject.measuredWidth, top + reject.measuredHeight)

            // The join button is aligned to the right edge with a 46dp margin, on the same row as
            // reject.
            left = measuredWidth - 46.dp
            join.layout(left - join.measuredWidth, top, left, top + join.measuredHeight)
        }

        // This reads title.top, so it must run after the title has been laid out. It centres the
        // arrow on the title and moves it down 1dp.
        top = title.top + (title.measuredHeight - arrow.measuredHeight) / 2 + 1.dp
        left = measuredWidth - 32.dp
        arrow.layout(left - arrow.measuredWidth, top, left, top + arrow.measuredHeight)

        // Laid out last, across the full width at the top, so it matches the 72dp header whether
        // the row is expanded or not.
        click.layout(
            0,
            0,
            0 + click.measuredWidth,
            0 + click.measuredHeight,
        )
    }
}
