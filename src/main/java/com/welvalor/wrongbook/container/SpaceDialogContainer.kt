/*
 * Lays out a dialog: a background image sets the overall size, a close icon sits in its top-right
 * corner, and a confirm image sits centred at a fixed offset from the top. onMeasure sizes the
 * container to the background image, and onLayout stacks the other two on top of it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SpaceDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val close by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_close_gray3);(10.dp).let { setPadding(it, it, it, it) } } }
    val content by lazy { MyImageView(context).apply { setImageResource(R.drawable.bg_core_home_dialog_space) } }
    val sure by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_core_home_dialog_space_sure) } }

    init {
        // A clickable view consumes the touches it receives, so taps inside the dialog are not
        // passed to the views behind it.
        isClickable = true
        addView(content)
        addView(sure)
        addView(close)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize takes the width from the spec's size when the spec is exact or at-most;
        // the height follows the image.
        content.setLayoutParams(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), LayoutParams.WRAP_CONTENT)
        close.setLayoutParams(50.dp, 50.dp)
        sure.setLayoutParams(366.dp, LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The container takes the background image's size, not the size offered by the parent.
        setMeasuredDimension(content.measuredWidth, content.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val closeT = 16.dp
        val closeB = closeT + close.measuredHeight
        val closeR = measuredWidth - 24.dp
        val closeL = closeR - close.measuredWidth
        close.layout(closeL, closeT, closeR, closeB)
        val contentR = content.measuredWidth + 0
        val contentB = content.measuredHeight + 0
        content.layout(0, 0, contentR, contentB)
        // The confirm image's top is fixed at 566dp rather than derived from the background
        // height.
        val sureT = 566.dp
        val sureB = sureT + sure.measuredHeight
        val sureL = (measuredWidth - sure.measuredWidth) / 2
        val sureR = sureL + sure.measuredWidth
        sure.layout(sureL, sureT, sureR, sureB)
    }
}
