/*
 * Lays out two text labels side by side as one 260dp by 58dp control, each label 130dp by 58dp
 * with its own rounded background. Both labels are public, so outside code can change their text
 * or attach listeners to them.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val source: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            // Only the first and last radius pairs are 29dp, which is half of the 58dp height.
            // write's array is the mirror image, with 29dp only in the middle two pairs.
            background = RoundRectDrawable(
                0xFFCCCCCC.toInt(), floatArrayOf(
                    29f.dp, 29f.dp,
                    0f, 0f,
                    0f, 0f,
                    29f.dp, 29f.dp
                )
            )
            text = "原图"
        }
    }

    val write: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(
                0xFF296CD6.toInt(), floatArrayOf(
                    0f, 0f,
                    29f.dp, 29f.dp,
                    29f.dp, 29f.dp,
                    0f, 0f
                )
            )
            text = "去手写"
        }
    }

    init {
        addView(source)
        addView(write)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layout params are set before measureChildren because it builds each child's spec
        // from them. The fixed 260dp total then equals the two 130dp widths.
        source.setLayoutParams(130.dp, 58.dp)
        write.setLayoutParams(130.dp, 58.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(260.dp, 58.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With both children 58dp tall, top works out to (58 - 58) / 2 = 0. write starts where
        // source ends, so the two labels touch with no gap.
        val top: Int = (measuredHeight - source.measuredHeight) / 2
        val bottom = top + source.measuredHeight
        var left = 0
        var right = left + source.measuredWidth
        source.layout(left, top, right, bottom)

        left = right
        right = left + write.measuredWidth
        write.layout(left, top, right, bottom)
    }
}
