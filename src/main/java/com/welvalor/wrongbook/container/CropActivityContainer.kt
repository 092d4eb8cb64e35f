/*
 * Builds a black full-screen cropping screen: a status-bar spacer at the top, a `CropImageView`
 * centred below it, and a cancel label and confirm image on one shared bottom row. `onMeasure`
 * first takes the container's own size, then derives the crop view's size from it before measuring
 * the children. `onLayout` positions each child from those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.wrongbook.R
import com.theartofdev.edmodo.cropper.CropImageView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class CropActivityContainer constructor(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {
    val statusBar by lazy {
        View(context)
    }
    /**
     * The crop view is inflated from a layout resource without a parent, then attached in `init`.
     */
    val content by lazy {
        View.inflate(context, R.layout.view_cropper_crop, null) as CropImageView
    }
    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }
    val sure by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_camera_sure)
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(statusBar)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width leaves getDp(60) on each side. Height subtracts the status bar, getDp(176) for the
        // bottom row area, and the getDp(40) top gap. The status bar is measured first so its
        // current height is used.
        measureChild(statusBar, widthMeasureSpec, heightMeasureSpec)
        content.setLayoutParams(
            measuredWidth - getDp(120), measuredHeight -
                    statusBar.measuredHeight - getDp(140 + 36) - getDp(40)
        )
        sure.setLayoutParams(getDp(140), getDp(54))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val contentTop = statusBar.bottom + getDp(40)
        val contentBottom = contentTop + content.measuredHeight
        // Centres the crop view horizontally. Thanks to the width chosen in `onMeasure`, this
        // leaves getDp(60) on each side.
        val contentLeft = (measuredWidth - content.measuredWidth) / 2
        val contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)
        // Both `cancel` and `sure` are centred on a horizontal line getDp(88) above the bottom,
        // each inset getDp(82) from its own edge.
        val cancelTop = measuredHeight - getDp(88) - cancel.measuredHeight / 2
        val cancelBottom = cancelTop + cancel.measuredHeight
        val cancelLeft = getDp(40 + 42)
        val cancelRight = cancelLeft + cancel.measuredWidth
        cancel.layout(cancelLeft, cancelTop, cancelRight, cancelBottom)
        val sureTop = measuredHeight - getDp(88) - sure.measuredHeight / 2
        val sureBottom = sureTop + sure.measuredHeight
        val sureRight = measuredWidth - getDp(40 + 42)
        val sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)
    }

}
