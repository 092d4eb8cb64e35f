/*
 * Draws a one-line header with a fixed title label followed by a smaller grey note, both set in
 * their lazy initializers. The row is as tall as the title plus 20dp, and the note sits to the
 * title's right, centered on it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp

class ItemNoticeTitleView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0XFF000000.toInt())
            text = "通知"
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0XFF999999.toInt())
            text = "每条公告最多保留七日，七日后自动删除"
        }
    }

    init {
        addView(name)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height ignores the height spec: the title is centered with 10dp above and below it.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            name.measuredHeight + 20.dp
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The title is centered vertically, 42dp from the left.
        var top = (measuredHeight - name.measuredHeight) / 2
        var bottom = top + name.measuredHeight
        var left = 42.dp
        var right = left + name.measuredWidth
        name.layout(left, top, right, bottom)

        // The note starts 6dp after the title and is centered on the title's vertical midpoint.
        left = right + 6.dp
        right = left + content.measuredWidth
        top = name.top + (name.measuredHeight - content.measuredHeight) / 2
        bottom = top + content.measuredHeight
        content.layout(left, top, right, bottom)
    }

}
