/*
 * A white card of fixed size with an image on top and, stacked below it, a title and a line made
 * of a fixed label followed by a coloured count. Its measured size ignores the parent's specs.
 * Layout places each child relative to the bounds of the one laid out just before it, so the
 * layout blocks must stay in this order.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView21 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val picture = AppCompatImageView(context)
    val title = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF000000.toInt())
    }

    /**
     * Fixed label text; count is drawn directly after it on the same line.
     */
    private val watch = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f.dp)
        setTextColor(0xFF999999.toInt())
        text = "已观看次数："
    }

    val count = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f.dp)
        setTextColor(0xFF296CD6.toInt())
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(picture)
        addView(title)
        addView(watch)
        addView(count)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always 296 by 268 dp, whatever the specs say. The picture's 296 by 170 dp params are set
        // before measureChildren reads them.
        setMeasuredDimension(296.dp, 268.dp)
        picture.setLayoutParams(296.dp, 170.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        picture.let {
            it.layout(0, 0, 0 + it.measuredWidth, 0 + it.measuredHeight)
        }

        title.let {
            // Reads picture.bottom, so the picture must already be laid out; each later block does
            // the same with the child above or beside it.
            val top = picture.bottom + 14.dp
            it.layout(0, top, 0 + it.measuredWidth, top + it.measuredHeight)
        }

        watch.let {
            val top = title.bottom + 14.dp
            it.layout(0, top, 0 + it.measuredWidth, top + it.measuredHeight)
        }

        count.let {
            val left = watch.right
            // Count starts at watch's right edge and is centred on watch's height, so texts of
            // different sizes share a middle line.
            val top = watch.top + (watch.measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
    }
}
