/*
 * Replacement for MyAndroidFrameWork's StatusBarHeightView, written from the bindings that hold it
 * (field statusBar in ActivitySplashBinding, FragmentHomeBinding and 18 more; sb2 in
 * ActivityPayVipBinding): an empty view whose height is always the status bar's height, so content
 * below it clears a transparent status bar.
 */
package com.actor.myandroidframework.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

open class StatusBarHeightView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, statusBarHeight())
    }

    /** The platform's status_bar_height dimension; 0 where there is none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun statusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
