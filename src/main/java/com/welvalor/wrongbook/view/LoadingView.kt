/*
 * List footer for paging: while loading is set, a spinning loading icon with "加载中..." beside
 * it; otherwise the icon is hidden and the row reads "上拉加载更多". Centred in a row 100dp tall.
 */
package com.welvalor.wrongbook.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Everything here is driven by the loading flag. Its setter swaps the icon's visibility and the
 * label text, starts or stops the rotation, and asks for a new layout. The rotation only runs
 * while the view is attached. The setter starts it only when attached, onAttachedToWindow starts
 * it for a flag set earlier, and onDetachedFromWindow cancels it.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val icon by lazy {
        AppCompatImageView(context).apply { setImageResource(R.drawable.ic_core_loading) }
    }
    private val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
            text = "加载中..."
        }
    }
    /**
     * One full turn per second, repeated with no end. The linear interpolator keeps the spin speed
     * even.
     */
    private val animator by lazy {
        ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    var loading = false
        set(value) {
            field = value
            icon.visibility = if (value) VISIBLE else GONE
            des.text = if (value) "加载中..." else "上拉加载更多"
            // If the flag is set before the view is attached, starting the animation waits until
            // onAttachedToWindow.
            if (value && isAttachedToWindow) animator.start() else animator.cancel()
            // Relayout is needed because onLayout centres a different total width for each state.
            requestLayout()
        }

    init {
        addView(icon)
        addView(des)
        // Assigning the flag here runs the setter, so the idle text and hidden icon are in place
        // from the start. The initial field value alone would not run it.
        loading = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(36.dp, 36.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 100.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // When idle the icon is GONE and skipped by measureChildren, so only the text is centred.
        // When loading, a 36px icon, the 12dp gap and 100px of text give a total of 148. In a
        // 400px row the icon then starts at 126.
        val total = if (loading) icon.measuredWidth + 12.dp + des.measuredWidth else des.measuredWidth
        val iconL = (measuredWidth - total) / 2
        val iconT = (measuredHeight - icon.measuredHeight) / 2
        icon.layout(iconL, iconT, iconL + icon.measuredWidth, iconT + icon.measuredHeight)
        // When idle, iconL was computed from the text width alone, so the text starts there.
        val desL = if (loading) icon.right + 12.dp else iconL
        val desT = (measuredHeight - des.measuredHeight) / 2
        des.layout(desL, desT, desL + des.measuredWidth, desT + des.measuredHeight)
    }
}
