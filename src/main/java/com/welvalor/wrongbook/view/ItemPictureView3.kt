/*
 * Builds a white card with a fixed label, one centred picture, up to two optional extra pictures
 * stacked below it, and a 12.dp grey bar along the bottom. onMeasure sizes the children from the
 * parent width and adds up their heights. onLayout then places each child under the previous one's
 * bottom, so it needs the measured sizes and must lay children out in order. picture2 and picture3
 * start GONE, and they are measured into the height and laid out only when a caller makes them
 * VISIBLE.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemPictureView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "原图"
        }
    }
    val picture3 by lazy { MyImageView6(context).apply { visibility = View.GONE } }
    val picture2 by lazy { MyImageView6(context).apply { visibility = View.GONE } }
    val picture by lazy { MyImageView6(context) }
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFF3F3F3.toInt()) } }

    init {
        setBackgroundColor(Color.WHITE)
        addView(title)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        line.setLayoutParams(width, 12.dp)
        // -2 is WRAP_CONTENT, so the picture keeps its natural height and is 92.dp narrower than
        // the card. Because onLayout centres it, its left edge falls at 46.dp, in line with the
        // title.
        picture.setLayoutParams(width - 46.dp - 46.dp, -2)
        if (picture2.visibility == View.VISIBLE) {
            // The extra pictures are 80.dp narrower and start at 40.dp, so each sticks out 6.dp
            // further on both sides than picture.
            picture2.setLayoutParams(width - 40.dp - 40.dp, -2)
        }
        if (picture3.visibility == View.VISIBLE) {
            picture3.setLayoutParams(width - 40.dp - 40.dp, -2)
        }
        // Children are measured here, after their params are set, because the height sum below
        // reads their measuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height is 66.dp of spacing plus the title and picture heights. Each visible extra
        // picture adds 10.dp plus its own height.
        var height = 18.dp + title.measuredHeight + 18.dp + picture.measuredHeight + 30.dp
        if (picture2.visibility == View.VISIBLE) {
            height += 10.dp
            height += picture2.measuredHeight
        }
        if (picture3.visibility == View.VISIBLE) {
            height += 10.dp
            height += picture3.measuredHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // picture is placed 18.dp below title.bottom, so the title has to be laid out first.
        title.layout(46.dp, 18.dp, 46.dp + title.measuredWidth, 18.dp + title.measuredHeight)
        picture.layout(
            (measuredWidth - picture.measuredWidth) / 2,
            18.dp + title.bottom,
            (measuredWidth - picture.measuredWidth) / 2 + picture.measuredWidth,
            18.dp + title.bottom + picture.measuredHeight
        )

        if (picture2.visibility == View.VISIBLE) {
            picture2.layout(
                40.dp,
                10.dp + picture.bottom,
                40.dp + picture2.measuredWidth,
                10.dp + picture.bottom + picture2.measuredHeight
            )
        }
        if (picture3.visibility == View.VISIBLE) {
            val above = if (picture2.visibility == View.VISIBLE) picture2.bottom else picture.bottom
            picture3.layout(
                40.dp,
                10.dp + above,
                40.dp + picture3.measuredWidth,
                10.dp + above + picture3.measuredHeight
            )
        }
        // The bar sits at the very bottom, inside the 30.dp of bottom spacing that onMeasure
        // reserved.
        line.layout(0, measuredHeight - line.measuredHeight, 0 + line.measuredWidth, measuredHeight)
    }
}
