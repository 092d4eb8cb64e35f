/*
 * Draws a fixed-size strip of two options: a gray rounded track with write on the left and source
 * on the right, each 312dp wide. The children are created lazily by the addView calls in init.
 * onMeasure fixes every size, and onLayout places each child by hand from the measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SwitchView3(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val background by lazy {
        View(context).apply {
            background = RoundRectDrawable(0xFFe8e8e8.toInt(), 8f.dp.toFloat())
        }
    }

    val source by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp.toFloat())
            setTextColor(0xFF333333.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFFe8e8e8.toInt(), 8f.dp.toFloat())
            text = "原图"
        }
    }

    val write by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp.toFloat())
            setTextColor(0xFF333333.toInt())
            gravity = Gravity.CENTER
            // write is white against the gray of the track and source, so it shows as the raised
            // box.
            background = RoundRectDrawable(0xFFffffff.toInt(), 8f.dp.toFloat())
            text = "去手写"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(background)
        addView(source)
        addView(write)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        background.setLayoutParams(644.dp, 70.dp)
        source.setLayoutParams(312.dp, 58.dp)
        write.setLayoutParams(312.dp, 58.dp)
        // This must follow the setLayoutParams calls, because children are measured against their
        // layout params. This view's own size ignores the parent's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(720.dp, 88.dp)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The track's left is (720-644)/2 = 38dp and its top is (88-70)/2 = 9dp, so it spans
        // 38..682dp.
        val top = (measuredHeight - background.measuredHeight) / 2
        background.layout(
            (measuredWidth - background.measuredWidth) / 2,
            top,
            (measuredWidth - background.measuredWidth) / 2 + background.measuredWidth,
            top + background.measuredHeight
        )

        // The options' top is (88-58)/2 = 15dp, and write spans 44..356dp.
        val top2 = (measuredHeight - write.measuredHeight) / 2
        write.layout(
            background.left + 6.dp,
            top2,
            background.left + 6.dp + write.measuredWidth,
            top2 + write.measuredHeight
        )

        // source ends 6dp inside the track at 364..676dp, which leaves an 8dp gap after write. Its
        // bottom uses write's height, since both are 58dp.
        source.layout(
            background.right - 6.dp - source.measuredWidth,
            top2,
            background.right - 6.dp,
            top2 + write.measuredHeight
        )
    }
}
