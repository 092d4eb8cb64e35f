/*
 * Builds a full-screen subject-picking page by hand: a status-bar strip, a centered title with a
 * back arrow, a list, a centered save button and a popup layer covering everything. The init block
 * adds the children in drawing order. onMeasure fixes each child's size, then derives the title
 * background's height from the measured status bar and title. onLayout stacks each child below or
 * beside the ones placed before it.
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
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SubjectActivityContainer(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Its height is never set here, yet its measured height sets the title's top and the
     * background's height.
     */
    val statusBar by lazy {
        View(context)
    }

    val title by lazy {
        AppCompatTextView(context).setTitle("所有科目")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    private val titleBackground by lazy {
        View(context)
    }

    val allContent by lazy { RecyclerView(context) }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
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
     * The add order is the drawing order: titleBackground goes first so it sits behind the bar and
     * title, and popup goes last so it covers all others.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(allContent)
        addView(sure)
        addView(popup)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        allContent.setLayoutParams(684.dp, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(580.dp, 88.dp)
        // measuredWidth and measuredHeight are only valid after super.onMeasure above, so this
        // must stay after that call.
        popup.setLayoutParams(measuredWidth, measuredHeight)
        // The status bar and title must be measured here before the background height is derived
        // from them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The title background spans the status bar and the title with its vertical margins
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight +
                        24.dp + 24.dp
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
        // The list may grow only up to the space between the title background and the button
        allContent.measure(
            View.MeasureSpec.makeMeasureSpec(684.dp, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                (measuredHeight - titleBackground.measuredHeight - 40.dp -
                        150.dp - sure.measuredHeight).coerceAtLeast(0),
                View.MeasureSpec.AT_MOST
            )
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            statusBar.measuredHeight
        )
        // The title is centered horizontally: with a 720 px container and a 200 px title, it spans
        // 260 to 460.
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )
        // The arrow is centered vertically on the title: a 60 px title and a 46 px arrow give an
        // offset of 7 px below title.top.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 +
                    back.measuredHeight
        )
        titleBackground.layout(
            0,
            0,
            titleBackground.measuredWidth,
            titleBackground.measuredHeight
        )
        // The list starts 40.dp below the background's bottom, which was laid out just above.
        allContent.layout(
            36.dp,
            titleBackground.bottom + 40.dp,
            36.dp + allContent.measuredWidth,
            titleBackground.bottom + 40.dp + allContent.measuredHeight
        )
        // The button is centered, with its bottom 150.dp above the container's bottom.
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2,
            measuredHeight - 150.dp - sure.measuredHeight,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
            measuredHeight - 150.dp
        )

        popup.layout(
            0,
            0,
            popup.measuredWidth,
            popup.measuredHeight
        )
    }
}
