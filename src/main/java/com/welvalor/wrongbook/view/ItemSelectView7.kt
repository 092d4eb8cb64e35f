/*
 * Lays out a label followed by a down-arrow icon in a fixed 136dp by 44dp box, centring the pair
 * horizontally as a group and each child vertically. onMeasure sizes the arrow at 18 by 10dp and
 * limits the label to 92dp. onLayout places both from those measured widths with an 8dp gap
 * between them.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemSelectView7(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_down_black)
        }
    }

    init {
        addView(name)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(136.dp, 44.dp)
        // The arrow gets a fixed size and the label is reset to wrap its text before
        // measureChildren runs.
        arrow.setLayoutParams(18.dp, 10.dp)
        name.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 92dp is the widest label that fits: 92 + 8 + 18 = 118dp, which leaves 9dp on each side
        // of the 136dp box.
        if (name.measuredWidth > 92.dp) {
            measureChild(
                name.setLayoutParams(
                    92.dp, ViewGroup.LayoutParams.WRAP_CONTENT),
                widthMeasureSpec,
                heightMeasureSpec
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The horizontal start is half the width left over after the label, arrow and gap. Integer
        // division rounds odd remainders down.
        name.layout((measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2,
            (measuredHeight - name.measuredHeight) / 2,
            (measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
                + name.measuredWidth,
            (measuredHeight - name.measuredHeight) / 2 + name.measuredHeight
        )
        arrow.layout((measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
            + name.measuredWidth + 8.dp,
            (measuredHeight - arrow.measuredHeight) / 2,
            (measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
                + name.measuredWidth + 8.dp + arrow.measuredWidth,
            (measuredHeight - arrow.measuredHeight) / 2 + arrow.measuredHeight
        )
    }
}
