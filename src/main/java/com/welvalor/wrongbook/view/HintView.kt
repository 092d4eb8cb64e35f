/*
 * A light yellow notice strip with rounded corners: a small hint text on one line, used above a
 * list to explain how the list is sorted.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable

class HintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xffd9822b.toInt())
            isSingleLine = true
            text = "按最近更新时间排序"
        }
    }

    init {
        background = RoundRectDrawable(0xfffff6e6.toInt(), 8f.dp)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(des.measuredWidth + 24.dp * 2, des.measuredHeight + 12.dp * 2)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        des.layout(24.dp, 12.dp, 24.dp + des.measuredWidth, 12.dp + des.measuredHeight)
    }
}
