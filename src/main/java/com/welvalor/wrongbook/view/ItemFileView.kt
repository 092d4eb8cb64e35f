/*
 * Draws one fixed-size file row: a square icon on the left, a one-line name level with the icon's
 * top, size and date side by side level with its bottom, and a thin divider along the bottom edge.
 * Callers fill the public icon and text views, and the row only sets sizes in onMeasure and
 * positions in onLayout. Every text position is taken from the icon's laid-out edges, so the icon
 * has to be laid out first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemFileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(
    context, attrs
) {
    val icon: AppCompatImageView by lazy {
        AppCompatImageView(context)
    }
    val name: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(Color.BLACK)
            // A long name is cut with an ellipsis on a single line instead of wrapping down into
            // the size and date line.
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val size: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
        }
    }
    val date: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
        }
    }
    private val line: View by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    init {
        addView(icon)
        addView(name)
        addView(size)
        addView(date)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(88.dp, 88.dp)
        name.setLayoutParams(540.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        line.setLayoutParams(644.dp, 2.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The row ignores the incoming specs and is always 720 by 160 dp. The icon starts at 36 dp
        // and is 88 dp tall, so it ends at 124 dp and leaves the same 36 dp below it.
        setMeasuredDimension(720.dp, 160.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.run {
            val top = 36.dp
            val bottom = top + measuredHeight
            val left = 40.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        name.run {
            val top = icon.top + 8.dp
            val bottom = top + measuredHeight
            // The text column starts at 40 + 88 + 36 = 164 dp, so the 540 dp name ends at 704 dp,
            // inside the 720 dp row.
            val left = icon.right + 36.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        size.run {
            val bottom = icon.bottom - 6.dp
            val top = bottom - measuredHeight
            val left = icon.right + 36.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        date.run {
            val bottom = icon.bottom - 6.dp
            val top = bottom - measuredHeight
            // The date follows the right edge of the size text, so it moves with the length of the
            // size string.
            val left = size.right + 20.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        // Divider centered horizontally at the bottom edge
        line.run {
            val top = this@ItemFileView.measuredHeight - this.measuredHeight
            val bottom = this@ItemFileView.measuredHeight
            // With a 644 dp divider in the 720 dp row, left is (720 - 644) / 2 = 38 dp, which
            // leaves 38 dp on each side.
            val left = (this@ItemFileView.measuredWidth - this.measuredWidth) / 2
            val right = left + this.measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
