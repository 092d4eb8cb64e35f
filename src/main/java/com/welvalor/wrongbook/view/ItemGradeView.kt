/*
 * Draws a fixed 84dp-tall row with a 192dp label centred horizontally, a second view centred over
 * the same band, and a sign image pinned to the top-right corner. onMeasure assigns each child's
 * size and then measures all of them. onLayout places the children from those measured sizes, so
 * it relies on measuring having run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemGradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val name by lazy {
        BorderTextView4(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setRadii(8f.dp)
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val name2 by lazy {
        MyImageView4(context).apply {
            visibility = View.INVISIBLE
        }
    }

    val sign by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_mine_grade_sign)
        }
    }

    init {
        addView(name)
        addView(name2)
        addView(sign)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always 84dp, whatever the parent asks; only the width follows the spec.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 84.dp)

        name.setLayoutParams(192.dp, 62.dp)
        name2.setLayoutParams(WRAP_CONTENT, 62.dp)

        sign.setLayoutParams(88.dp, WRAP_CONTENT)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The 22dp top plus the 62dp label height ends at 84dp, so the label sits flush with the
        // bottom edge. Example: in a 400dp-wide row it spans 104dp to 296dp horizontally.
        var top = 22.dp
        var bottom = top + name.measuredHeight
        var left = (measuredWidth - name.measuredWidth) / 2
        var right = left + name.measuredWidth
        name.layout(left, top, right, bottom)

        left = (measuredWidth - name2.measuredWidth) / 2
        right = left + name2.measuredWidth
        // Reuses the label's top and bottom, so name2 shares its vertical band. It starts
        // INVISIBLE, which still measures and lays it out.
        name2.layout(left, top, right, bottom)

        top = 0
        bottom = top + sign.measuredHeight
        right = measuredWidth
        left = right - sign.measuredWidth
        sign.layout(left, top, right, bottom)
    }
}
