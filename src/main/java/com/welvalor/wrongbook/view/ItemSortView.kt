/*
 * Renders three equal sort-option buttons side by side as a 366dp by 44dp segmented bar and tracks
 * which one is highlighted. Each button is a BorderTextView whose fill, border and text colours
 * are switched through the selected extension property, which also records the chosen button in
 * current. The first button starts selected and the others unselected. onLayout overlaps
 * neighbouring buttons by 2dp.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemSortView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Assigned when a button is marked selected. The first button's lazy initialiser runs from the
     * init block and assigns it. Because this declaration's null initialiser runs earlier, that
     * assignment stands.
     */
    var current: BorderTextView? = null

    val complex by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setRadii(0f)
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            gravity = Gravity.CENTER
            selected = true
            text = "综合排序"
        }
    }

    val latest by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setRadii(0f)
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            gravity = Gravity.CENTER
            selected = false
            text = "最新排序"
        }
    }

    val hottest by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setRadii(0f)
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            gravity = Gravity.CENTER
            selected = false
            text = "最热排序"
        }
    }

    init {
        addView(complex)
        addView(latest)
        addView(hottest)
    }

    /**
     * The setter gives a selected button white text on a 0xff296CD6 fill, and an unselected button
     * black text on a white fill. Both keep the same border colour.
     */
    var BorderTextView.selected: Boolean
        get() = false
        set(value) {
            if (value) {
                current = this
                setTextColor(-1)
                backgroundPaint.color = 0xff296CD6.toInt()
                backgroundBorderPaint.color = 0xff296CD6.toInt()
            } else {
                setTextColor(-16777216)
                backgroundPaint.color = -1
                backgroundBorderPaint.color = 0xff296CD6.toInt()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (complex.setLayoutParams(122.dp, 44.dp))
        (latest.setLayoutParams(122.dp, 44.dp))
        (hottest.setLayoutParams(122.dp, 44.dp))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(366.dp, 44.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Buttons are 122dp wide, and each one after the first is shifted 2dp left onto its
        // neighbour. complex spans 0 to 122dp, latest 120 to 242dp and hottest 240 to 362dp,
        // inside the 366dp measured width.
        complex.layout(0, 0, 0 + complex.measuredWidth, measuredHeight)
        latest.layout(
            0 + complex.measuredWidth - 2.dp,
            0,
            0 + complex.measuredWidth - 2.dp + latest.measuredWidth,
            measuredHeight
        )
        hottest.layout(
            0 + complex.measuredWidth - 2.dp + latest.measuredWidth - 2.dp,
            0,
            0 + complex.measuredWidth - 2.dp + latest.measuredWidth - 2.dp + hottest.measuredWidth,
            measuredHeight
        )
    }
}
