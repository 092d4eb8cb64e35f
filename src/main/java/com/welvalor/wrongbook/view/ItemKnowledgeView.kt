/*
 * A fixed 600dp by 44dp row that shows a label, a small icon and a content text from left to
 * right. Only the icon gets explicit layout params. The two texts keep the default wrap-content
 * params that addView gives them. Each child is centred vertically on its own, and the horizontal
 * positions build on one another.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemKnowledgeView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "知识点"
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_recommend_learning_knowledge)
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff296cd6.toInt())
        }
    }

    init {
        addView(name)
        addView(arrow)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        arrow.setLayoutParams(18.dp, 20.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The size is fixed and ignores the measure specs and the text sizes.
        setMeasuredDimension(600.dp, 44.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Name and arrow are centred together within the first 116dp
        var top = (measuredHeight - name.measuredHeight) / 2
        // Example: a 56dp label with the 18dp icon gives (116 − 56 − 18 − 8) / 2 = 17dp.
        var left = (116.dp - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
        name.layout(left, top, left + name.measuredWidth, top + name.measuredHeight)

        top = (measuredHeight - arrow.measuredHeight) / 2 + 1.dp
        // Continuing the example, the icon starts at 17 + 56 + 8 = 81dp.
        left += name.measuredWidth + 8.dp
        arrow.layout(left, top, left + arrow.measuredWidth, top + arrow.measuredHeight)

        top = (measuredHeight - content.measuredHeight) / 2 + 1.dp
        // The content then starts 26dp after the icon, at 81 + 18 + 26 = 125dp in the example.
        left += arrow.measuredWidth + 26.dp
        content.layout(left, top, left + content.measuredWidth, top + content.measuredHeight)
    }
}
