/*
 * Frames a lazily created RecyclerView list in a rounded background, keeping a 2dp border on every
 * side. onMeasure shrinks the list's layout params by 4dp in each dimension, and onLayout places
 * it 2dp in from the top-left corner.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ClassPopupContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            setLayoutManager(LinearLayoutManager(context))
            setBackground(RoundRectDrawable(Color.WHITE, 8f.dp))
            setPadding(0, 8.dp, 0, 8.dp)
        }
    }

    init {
        setBackground(RoundRectDrawable(-0x666667, 10f.dp))
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Layout params are set before measureChildren so that the list is measured at this
        // reduced size; a 200dp-wide container yields a 196dp-wide list.
        content.setLayoutParams(measuredWidth - 4.dp, measuredHeight - 4.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content.layout(2.dp, 2.dp, 2.dp + content.measuredWidth, 2.dp + content.measuredHeight)
    }
}
