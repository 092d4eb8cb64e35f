/*
 * Stacks a foreground view over a background view on a white backdrop. Both are pinned to the
 * top-left corner and given the background's measured bounds, so the foreground always covers
 * exactly the background's area, whatever size it measured itself.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

class DoodleView2 constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val background_2: BackgroundView by lazy { BackgroundView(context) }
    /**
     * Added second, so it is drawn over the background.
     */
    val foreground_2: ForegroundView by lazy { ForegroundView(context) }

    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(background_2)
        addView(foreground_2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Neither child has explicit layout params, so both are measured as wrap-content against
        // this view's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var pictureTop = 0
        var pictureB = pictureTop + background_2.measuredHeight
        var pictureL = 0
        var pictureR = pictureL + background_2.measuredWidth
        background_2.layout(pictureL, pictureTop, pictureR, pictureB)
        // Reuses the background's rectangle on purpose, so the foreground's own measured size is
        // ignored.
        foreground_2.layout(pictureL, pictureTop, pictureR, pictureB)
    }
}
