/*
 * Shows an answer card: a blue "答案" heading, the answer text and up to three pictures stacked
 * vertically, with a light 12dp divider across the bottom. Callers fill in the content and make
 * pictures visible through the public properties. onMeasure then sets each child's width from the
 * card width, measures the children and sums the stacked height. onLayout places them top to
 * bottom using the same gaps, so a gap changed in one pass needs the same change in the other.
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

class ItemAnswerView2(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "答案"
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * Pictures start GONE, so they take no space until a caller shows them.
     */
    val picture by lazy {
        MyImageView6(context).apply {
            visibility = View.GONE
        }
    }

    val picture2 by lazy {
        MyImageView6(context).apply {
            visibility = View.GONE
        }
    }

    val picture3 by lazy {
        MyImageView6(context).apply {
            visibility = View.GONE
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(title)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        
        // Layout params
        line.setLayoutParams(width, 12.dp)
        // The text and first picture are inset 46dp on each side; -2 is WRAP_CONTENT, so their
        // heights follow their content.
        content.setLayoutParams(width - 46.dp - 46.dp, -2)
        picture.setLayoutParams(width - 46.dp - 46.dp, -2)
        
        if (picture2.visibility == View.VISIBLE) {
            // The second and third pictures use a narrower 40dp inset on each side.
            picture2.setLayoutParams(width - 40.dp - 40.dp, -2)
        }
        if (picture3.visibility == View.VISIBLE) {
            picture3.setLayoutParams(width - 40.dp - 40.dp, -2)
        }

        // measureChildren skips GONE children, so hidden pictures add nothing to the height summed
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // For example, a 20dp title, 50dp of text and a visible 100dp first picture give
        // 18+20+18+50+30+18+100 = 254dp.
        var h = 18.dp + title.measuredHeight + 18.dp + content.measuredHeight + 30.dp
        // The first picture is counted only when it is visible and has a measured height.
        if (picture.visibility == View.VISIBLE && picture.measuredHeight > 0) {
            h += 18.dp + picture.measuredHeight
        }
        if (picture2.visibility == View.VISIBLE) {
            h += 10.dp + picture2.measuredHeight
        }
        if (picture3.visibility == View.VISIBLE) {
            h += 10.dp + picture3.measuredHeight
        }

        setMeasuredDimension(width, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 18.dp
        title.layout(46.dp, top, 46.dp + title.measuredWidth, top + title.measuredHeight)

        top = title.bottom + 18.dp
        // Content is centred horizontally; since its width is the card width minus 92dp, its left
        // edge lands at 46dp.
        content.layout((measuredWidth - content.measuredWidth) / 2, top, (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth, top + content.measuredHeight)

        if (picture.visibility == View.VISIBLE) {
            top = content.bottom + 18.dp
            picture.layout(46.dp, top, 46.dp + picture.measuredWidth, top + picture.measuredHeight)
        }

        if (picture2.visibility == View.VISIBLE) {
            // Each extra picture sits 10dp below the bottom of the picture before it.
            top = picture.bottom + 10.dp
            picture2.layout(40.dp, top, 40.dp + picture2.measuredWidth, top + picture2.measuredHeight)
        }

        if (picture3.visibility == View.VISIBLE) {
            top = (if (picture2.visibility == View.VISIBLE) picture2.bottom else picture.bottom) + 10.dp
            picture3.layout(40.dp, top, 40.dp + picture3.measuredWidth, top + picture3.measuredHeight)
        }

        // The divider spans the full width along the bottom edge and covers the last 12dp of the
        // card.
        line.layout(0, measuredHeight - line.measuredHeight, 0 + line.measuredWidth, measuredHeight)
    }
}
