/*
 * Full-screen black crop screen. A crop image fills the area below the status bar, and a bottom
 * row holds cancel text, two hidden icon slots and a confirm button. onMeasure first takes this
 * view's own size from the parent, then derives fixed child sizes from it. onLayout places the
 * image and then chains the bottom-row items left to right. The confirm button is aligned against
 * the cancel view's laid-out top, so the order of layout calls matters.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.statusBarHeight
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams
import me.pqpo.smartcropperlib.view.CropImageView

class CropView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val content: CropImageView by lazy { inflate(context, R.layout.view_smart_crop, null) as CropImageView }
    /**
     * Has no explicit layout params, so it gets the ViewGroup default of wrap-content and measures
     * to fit its text. The 32dp text size is passed as raw pixels.
     */
    val cancel: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            // -1 is opaque white as an ARGB int.
            setTextColor(-1)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }
    /**
     * INVISIBLE rather than GONE, so it is still measured and laid out and keeps the spacing of
     * the bottom row.
     */
    private val vertical: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_camera_flip_vertical)
            visibility = View.INVISIBLE
        }
    }
    private val rotating: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_camera_rotating_white_right)
            visibility = View.INVISIBLE
        }
    }
    val sure: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_camera_sure)
        }
    }

    init {
        setBackgroundColor(0xFF000000.toInt())
        addView(content)
        addView(cancel)
        addView(vertical)
        addView(rotating)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets this view's own size from the specs first, because the child sizes below are
        // derived from measuredWidth and measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: on a 720x1280dp view with a 24dp status bar, the image is 600dp wide and
        // 1280-24-176-40 = 1040dp tall.
        content.setLayoutParams(
            measuredWidth - 120.dp,
            measuredHeight - statusBarHeight - 176.dp - 40.dp
        )
        vertical.setLayoutParams(54.dp, 54.dp)
        rotating.setLayoutParams(54.dp, 54.dp)
        sure.setLayoutParams(140.dp, 54.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The image starts 40dp below the status bar, and its bottom works out to measuredHeight
        // minus 176dp. That leaves a 176dp strip whose centre line is the 88dp used below.
        var contentTop = statusBarHeight + 40.dp
        var contentBottom = contentTop + content.measuredHeight
        var contentLeft = (measuredWidth - content.measuredWidth) / 2
        var contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)

        var cancelTop = measuredHeight - 88.dp - cancel.measuredHeight / 2
        var cancelBottom = cancelTop + cancel.measuredHeight
        var cancelLeft = 82.dp
        var cancelRight = cancelLeft + cancel.measuredWidth
        cancel.layout(cancelLeft, cancelTop, cancelRight, cancelBottom)

        var verticalTop = measuredHeight - 88.dp - vertical.measuredHeight / 2
        var verticalBottom = verticalTop + vertical.measuredHeight
        // Horizontal positions chain off the previous item's right edge, so changing the width of
        // cancel shifts both icons after it.
        var verticalLeft = cancelRight + 118.dp
        var verticalRight = verticalLeft + vertical.measuredWidth
        vertical.layout(verticalLeft, verticalTop, verticalRight, verticalBottom)

        var rotatingTop = measuredHeight - 88.dp - rotating.measuredHeight / 2
        var rotatingBottom = rotatingTop + rotating.measuredHeight
        var rotatingLeft = verticalRight + 108.dp
        var rotatingRight = rotatingLeft + rotating.measuredWidth
        rotating.layout(rotatingLeft, rotatingTop, rotatingRight, rotatingBottom)

        // Reads cancel.top, which is only valid because cancel was laid out just above. The button
        // is centred vertically on the cancel text.
        var sureTop = cancel.top + (cancel.measuredHeight - sure.measuredHeight) / 2
        var sureBottom = sureTop + sure.measuredHeight
        // Right-aligned 20dp from the edge, independent of the chained icons.
        var sureRight = measuredWidth - 20.dp
        var sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)
    }
}
