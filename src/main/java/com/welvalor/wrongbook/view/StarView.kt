/*
 * Draws a fixed-size row with a text label followed by five star views whose selected state shows
 * a mastery level. The label and stars are added once in the constructor and never removed, so
 * measure, layout and setInfo all reach the stars as children 1 through childCount - 1.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.base.bean.VipPaper
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    private val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f.dp)
            setTextColor(0xFF333333.toInt())
            text = "掌握程度："
        }
    }

    // Child 0 is the title; the remaining children are the stars.
    init {
        addView(title)
        repeat(5) {
            addView(View(context).apply {
                setBackgroundResource(R.drawable.selector_star_black)
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view always claims 168dp by 16dp, whatever the parent's specs say.
        setMeasuredDimension(168.dp, 16.dp)

        measureChild(title, widthMeasureSpec, heightMeasureSpec)

        repeat(childCount - 1) {
            measureChild(getChildAt(it + 1).apply {
                setLayoutParams(16.dp, 16.dp)
            }, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The title is centred vertically, while each star spans the full height and is followed
        // by a 6dp gap, so the stars add 5 × (16 + 6) = 110dp after the title's width.
        val top = (measuredHeight - title.measuredHeight) / 2
        val bottom = top + title.measuredHeight
        var right = 0 + title.measuredWidth
        title.layout(0, top, right, bottom)

        val bottom2 = measuredHeight
        repeat(childCount - 1) {
            val left = right
            right = left + 16.dp
            getChildAt(it + 1).layout(left, 0, right, bottom2)
            right += 6.dp
        }
    }

    fun setInfo(content: VipPaper.Content) {
        repeat(childCount - 1) {
            // The star at index it is selected when it + 1 <= mastery: mastery 3 selects the first
            // three stars, 0 or less selects none, and 5 or more selects all five.
            getChildAt(it + 1).isSelected = it + 1 <= content.mastery
        }
    }
}
