/*
 * Shows a row of four image items: a rectangle and three circles of falling size, all at fixed
 * offsets from the left edge. Height is fixed at 80dp, while width follows the parent's spec. The
 * children get fixed boxes and are measured. onLayout then centres each child vertically and steps
 * them rightward with 82dp gaps. Positions don't depend on the measured width, so the row needs
 * about 598dp to show fully.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Description：橡皮内容
 */
class RubberContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {


    /**
     * 矩形
     */
    val rectangular by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_rectangular_white)
        }
    }

    /**
     * 大圆
     */
    val circleBig by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_circle_gray)
        }
    }

    /**
     * 中圆
     */
    val circleMiddle by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_circle_gray)
            // All three circles share one drawable and a 44dp box. Padding of 0, 6dp and 12dp
            // shrinks the fitted image to about 44dp, 32dp and 20dp, which makes them big, middle
            // and small.
            val padding = 6.dp
            setPadding(padding, padding, padding, padding)
            // Only the middle circle is tinted, using the same colour the other views here use for
            // their fills.
            setColorFilter(0xFF296CD6.toInt())
        }
    }

    /**
     * 小圆
     */
    val circleSmall by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_circle_gray)
            val padding = 12.dp
            setPadding(padding, padding, padding, padding)
        }
    }

    init {
        addView(rectangular)
        addView(circleBig)
        addView(circleMiddle)
        addView(circleSmall)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize takes the spec's size for EXACTLY or AT_MOST and falls back to
        // suggestedMinimumWidth for UNSPECIFIED.
        setMeasuredDimension(
            /*width = */ getDefaultSize(
                suggestedMinimumWidth,
                widthMeasureSpec
            ),
            /*height = */ 80.dp
        )

        rectangular.setLayoutParams(
            width = 64.dp,
            height = 38.dp
        )
        circleBig.setLayoutParams(
            width = 44.dp,
            height = 44.dp
        )
        circleMiddle.setLayoutParams(
            width = 44.dp,
            height = 44.dp
        )
        circleSmall.setLayoutParams(
            width = 44.dp,
            height = 44.dp
        )

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft: Int
        // Centring in 80dp gives the 38dp rectangle a top of 21dp and each 44dp circle a top of
        // 18dp.
        var childTop = (measuredHeight - rectangular.measuredHeight) / 2
        var childBottom = childTop + rectangular.measuredHeight
        // The row starts at a fixed 156dp, so the rectangle spans 156dp to 220dp.
        var childRight = 156.dp
        childLeft = childRight
        childRight = childLeft + rectangular.measuredWidth
        rectangular.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - circleBig.measuredHeight) / 2
        childBottom = childTop + circleBig.measuredHeight
        // childRight still holds the previous child's right edge, so adding 82dp gives the next
        // left edge: circleBig spans 302-346dp, circleMiddle 428-472dp and circleSmall 554-598dp.
        childRight += 82.dp
        childLeft = childRight
        childRight = childLeft + circleBig.measuredWidth
        circleBig.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - circleMiddle.measuredHeight) / 2
        childBottom = childTop + circleMiddle.measuredHeight
        childRight += 82.dp
        childLeft = childRight
        childRight = childLeft + circleMiddle.measuredWidth
        circleMiddle.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - circleSmall.measuredHeight) / 2
        childBottom = childTop + circleSmall.measuredHeight
        childRight += 82.dp
        childLeft = childRight
        childRight = childLeft + circleSmall.measuredWidth
        circleSmall.layout(childLeft, childTop, childRight, childBottom)
    }
}
