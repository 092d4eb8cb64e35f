/*
 * Builds a help dialog body: a full-size picture, a close icon in the top-right corner and a wide
 * rounded action button pinned to the bottom centre. The three children are created lazily, but
 * init creates all of them. The order they are added sets their stacking, since later views draw
 * on top, so the close icon sits above the picture. onMeasure hard-codes every child size, and
 * onLayout places each child from the container's own measured size, so layout depends on
 * measurement having run first.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class HelpDialogContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_gray4)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val content by lazy {
        AppCompatImageView(context)
    }

    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF0142FF.toInt()
            setRadii(52f.dp)
            gravity = Gravity.CENTER
        }
    }

    init {
        addView(button)
        addView(content)
        addView(close)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A fixed dp size becomes an exact child spec whatever the parent allows, so each child
        // always gets exactly these dimensions.
        measureChild(close.setLayoutParams(48.dp, 48.dp), widthMeasureSpec, heightMeasureSpec)
        measureChild(content.setLayoutParams(580.dp, 850.dp), widthMeasureSpec, heightMeasureSpec)
        measureChild(button.setLayoutParams(470.dp, 104.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content.layout(0, 0, 0 + content.measuredWidth, 0 + content.measuredHeight)
        // In a 580dp-wide container the 48dp icon spans 502dp to 550dp horizontally, which leaves
        // a 30dp right margin.
        close.layout(measuredWidth - close.measuredWidth - 30.dp, 18.dp,
            measuredWidth - 30.dp, 18.dp + close.measuredHeight)

        // The button's bottom edge sits on the container's bottom edge, and it is centred
        // horizontally: (580 - 470) / 2 gives a 55dp left offset.
        button.layout((measuredWidth - button.measuredWidth) / 2,
            measuredHeight - button.measuredHeight,
            (measuredWidth - button.measuredWidth) / 2 + button.measuredWidth,
            measuredHeight)
    }
}
