/*
 * Lays out a fixed set of child views by hand as one list card: a header row with a title, then a
 * description, a state label and a progress view all centred vertically on the title, a body, and
 * a 12dp divider along the bottom. The body is either the content text or a stack of up to three
 * pictures, chosen only by whether content is VISIBLE. onMeasure sizes the children and adds up
 * the card height for the chosen body. onLayout then places each child from its measured size, so
 * it depends on a measure pass having run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView26(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val title by lazy {
        AppCompatTextView(context).apply {
            // The dp extension already yields pixels, so the size is passed with COMPLEX_UNIT_PX.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            this.setTextColor(0xff296CD6.toInt())
        }
    }
    val des by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            this.setTextColor(0xff999999.toInt())
        }
    }
    val state by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            this.setTextColor(0xff296CD6.toInt())
        }
    }
    val progress by lazy {
        ProgressView(context).apply {
            this.progress = 0
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            this.setTextColor(0xff999999.toInt())
        }
    }
    val picture by lazy {
        MyImageView6(context)
    }
    /**
     * picture2 and picture3 start GONE, so they add no height and get no layout until they are
     * made VISIBLE.
     */
    val picture2 by lazy {
        MyImageView6(context).apply {
            visibility = GONE
        }
    }
    val picture3 by lazy {
        MyImageView6(context).apply {
            visibility = GONE
        }
    }
    private val line by lazy {
        View(context).apply {
            this.setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    /**
     * Every child is added once here; the order only sets drawing order, because onLayout places
     * each child explicitly.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(title)
        addView(des)
        addView(progress)
        addView(state)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Content and the first picture get 46dp side margins and the extra pictures 40dp; gone
        // extra pictures keep their earlier layout params.
        line.setLayoutParams(widthSize, 12.dp)
        content.setLayoutParams(widthSize - 46.dp - 46.dp, LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(widthSize - 46.dp - 46.dp, LayoutParams.WRAP_CONTENT)
        picture2.takeIf { it.visibility == VISIBLE }?.setLayoutParams(
            widthSize - 40.dp - 40.dp, LayoutParams.WRAP_CONTENT
        )
        picture3.takeIf { it.visibility == VISIBLE }?.setLayoutParams(
            widthSize - 40.dp - 40.dp, LayoutParams.WRAP_CONTENT
        )
        // measureChildren skips GONE children and measures the rest against this view's specs
        // using their own layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height is 18dp top, title, 18dp gap, body, 30dp bottom; with dp=1, a 40px title and
        // 100px content give 206. The divider sits inside the 30dp bottom space.
        if (content.visibility == VISIBLE) {
            setMeasuredDimension(
                widthSize, 18.dp + title.measuredHeight + 18.dp + content.measuredHeight + 30.dp
            )
        } else {
            // Each visible extra picture adds a 10dp gap plus its height; e.g. a 150px picture2
            // adds 160.
            var h = 18.dp + title.measuredHeight + 18.dp + picture.measuredHeight + 30.dp
            if (picture2.visibility == VISIBLE) {
                h += 10.dp + picture2.measuredHeight
            }
            if (picture3.visibility == VISIBLE) {
                h += 10.dp + picture3.measuredHeight
            }
            setMeasuredDimension(
                widthSize, h
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(
            46.dp,
            18.dp,
            46.dp + title.measuredWidth,
            18.dp + title.measuredHeight
        )
        // The description starts at a fixed x of 362dp, and its top centres it on the title: a
        // 40px title and 30px description give 18+5=23.
        des.layout(362.dp,
            title.top + (title.measuredHeight - des.measuredHeight) / 2,
            362.dp + des.measuredWidth,
            title.top + (title.measuredHeight - des.measuredHeight) / 2 + des.measuredHeight)
        // Progress must be laid out before state, because state's position is read from
        // progress.left and keeps a 10dp gap.
        progress.layout(
            measuredWidth - 58.dp - progress.measuredWidth,
            title.top + (title.measuredHeight - progress.measuredHeight) / 2,
            measuredWidth - 58.dp,
            title.top + (title.measuredHeight - progress.measuredHeight) / 2 + progress.measuredHeight,
        )
        state.layout(
            progress.left - 10.dp - state.measuredWidth,
            title.top + (title.measuredHeight - state.measuredHeight) / 2,
            progress.left - 10.dp,
            title.top + (title.measuredHeight - state.measuredHeight) / 2 + state.measuredHeight,
        )

        if (content.visibility == VISIBLE) {
            content.layout(
                46.dp,
                title.bottom + 18.dp,
                46.dp + content.measuredWidth,
                title.bottom + 18.dp + content.measuredHeight
            )
        } else {
            // The first picture is centred horizontally: left = (width − picture width) / 2.
            picture.layout(
                (measuredWidth - picture.measuredWidth) / 2,
                title.bottom + 18.dp,
                (measuredWidth - picture.measuredWidth) / 2 + picture.measuredWidth,
                title.bottom + 18.dp + picture.measuredHeight
            )
            // The extra pictures stack 10dp apart and align to 40dp from the left edge.
            picture2.takeIf { it.visibility == VISIBLE }?.layout(
                40.dp,
                picture.bottom + 10.dp,
                40.dp + picture2.measuredWidth,
                picture.bottom + 10.dp + picture2.measuredHeight
            )
            picture3.takeIf { it.visibility == VISIBLE }?.layout(
                40.dp,
                picture2.bottom + 10.dp,
                40.dp + picture3.measuredWidth,
                picture2.bottom + 10.dp + picture3.measuredHeight
            )
        }
        // The divider fills the bottom 12dp across the full measured width.
        line.layout(
            0,
            measuredHeight - line.measuredHeight,
            0 + line.measuredWidth,
            measuredHeight
        )
    }
}
