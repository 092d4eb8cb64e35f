/*
 * Lays out a fixed 300dp by 52dp strip of three 52dp buttons separated by two 1dp lines, packed
 * from the right edge toward the left. The view sets its size without reading the parent's specs,
 * and the children only get fixed sizes. onLayout places each child 24dp left of the one before
 * it, in the order rotate, right line, rotateRight, left line, rotateLeft. The order of addView
 * only decides drawing order.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class RotateView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * 旋转
     */
    val rotate by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_core_rotate_picture)
        }
    }

    /**
     * 右旋转线
     */
    private val rotateRightLine by lazy {

        View(context).apply {
            // The same colour fills both 1dp separator lines.
            setBackgroundColor(0xFF296CD6.toInt())
        }
    }

    /**
     * 右旋转
     */
    val rotateRight by lazy {

        LongPressView(context).apply {
            setBackgroundResource(R.drawable.ic_core_rotate_right_picture)
        }
    }

    /**
     * 左旋转线
     */
    private val rotateLeftLine by lazy {

        View(context).apply {
            setBackgroundColor(0xFF296CD6.toInt())
        }
    }

    /**
     * 左旋转
     */
    val rotateLeft by lazy {

        LongPressView(context).apply {
            setBackgroundResource(R.drawable.ic_core_rotate_left_picture)
        }
    }

    init {
        addView(rotate)
        addView(rotateRight)
        addView(rotateRightLine)
        addView(rotateLeft)
        addView(rotateLeftLine)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured size ignores both specs. The measureChildren call below is still needed
        // because onLayout reads each child's measured width and height.
        setMeasuredDimension(
            /*width = */ 300.dp,
            /*height = */ 52.dp
        )

        rotate.setLayoutParams(
            width = 52.dp,
            height = 52.dp
        )
        rotateRight.setLayoutParams(
            width = 52.dp,
            height = 52.dp
        )
        rotateRightLine.setLayoutParams(
            width = 1.dp,
            height = 52.dp
        )
        rotateLeft.setLayoutParams(
            width = 52.dp,
            height = 52.dp
        )
        rotateLeftLine.setLayoutParams(
            width = 1.dp,
            height = 52.dp
        )

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft: Int
        // Every child is 52dp tall, so this centring gives a top of 0 in a 52dp-high view.
        var childTop = (measuredHeight - rotate.measuredHeight) / 2
        var childBottom = childTop + rotate.measuredHeight
        // rotate ends 30dp from the right, so at 300dp it spans 218dp to 270dp.
        var childRight = measuredWidth - 30.dp
        childLeft = childRight - rotate.measuredWidth
        rotate.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - rotateRightLine.measuredHeight) / 2
        childBottom = childTop + rotateRightLine.measuredHeight
        // Each later step ends 24dp left of the previous child's left edge, which childLeft still
        // holds.
        childRight = childLeft - 24.dp
        childLeft = childRight - rotateRightLine.measuredWidth
        rotateRightLine.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - rotateRight.measuredHeight) / 2
        childBottom = childTop + rotateRight.measuredHeight
        childRight = childLeft - 24.dp
        childLeft = childRight - rotateRight.measuredWidth
        rotateRight.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - rotateLeftLine.measuredHeight) / 2
        childBottom = childTop + rotateLeftLine.measuredHeight
        childRight = childLeft - 24.dp
        childLeft = childRight - rotateLeftLine.measuredWidth
        rotateLeftLine.layout(childLeft, childTop, childRight, childBottom)

        childTop = (measuredHeight - rotateLeft.measuredHeight) / 2
        childBottom = childTop + rotateLeft.measuredHeight
        childRight = childLeft - 24.dp
        childLeft = childRight - rotateLeft.measuredWidth
        rotateLeft.layout(childLeft, childTop, childRight, childBottom)
    }
}
