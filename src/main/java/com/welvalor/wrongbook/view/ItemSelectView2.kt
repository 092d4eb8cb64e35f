/*
 * Shows a label and a down-arrow icon inside a fixed 174dp by 44dp box, centring the two together
 * horizontally and each on its own vertical midline. Measuring resets the label to wrap its text
 * and fixes the arrow at 18 by 10dp. It also narrows a label that is too wide down to 130dp.
 * Layout reads those measured sizes, so it must follow a measure pass.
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

class ItemSelectView2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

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
        setMeasuredDimension(174.dp, 44.dp)
        name.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(18.dp, 10.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        if (name.measuredWidth > 130.dp) {
            // The label's layout params are switched to a 130dp width, and the result of the
            // extension call is the child passed to measureChild. Its single-line end ellipsis
            // then covers any text that no longer fits.
            measureChild(
                name.setLayoutParams(
                    130.dp, ViewGroup.LayoutParams.WRAP_CONTENT),
                widthMeasureSpec,
                heightMeasureSpec
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // For a 100dp label, the left edge is (174 - 100 - 18 - 8) / 2 = 24dp. The label spans 24
        // to 124dp and the arrow 132 to 150dp.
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
