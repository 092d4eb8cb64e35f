/*
 * Lays out a fixed 84dp-tall row holding a 192dp-wide label, centred horizontally 22dp from the
 * top, and a sign image pinned to the top-right corner. Children are sized and measured in
 * onMeasure, and onLayout places them from those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemGradeView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val name by lazy {
        BorderTextView13(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setRadii(8f.dp)
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val sign by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_grade_sign)
        }
    }

    init {
        addView(name)
        addView(sign)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height ignores heightMeasureSpec and is always 84dp.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 84.dp)

        name.setLayoutParams(192.dp, 62.dp)

        sign.setLayoutParams(88.dp, WRAP_CONTENT)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 22.dp
        var bottom = top + name.measuredHeight
        var left = (measuredWidth - name.measuredWidth) / 2
        var right = left + name.measuredWidth
        name.layout(left, top, right, bottom)

        // The sign starts at the top edge and its right edge meets the parent's. It stays
        // horizontally clear of the label only when the row width W is at least 368dp: the label's
        // right edge (W+192)/2 meets the sign's left edge W-88 at W=368.
        top = 0
        bottom = top + sign.measuredHeight
        right = measuredWidth
        left = right - sign.measuredWidth
        sign.layout(left, top, right, bottom)
    }
}
