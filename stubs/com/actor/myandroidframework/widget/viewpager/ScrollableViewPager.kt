/*
 * Replacement for MyAndroidFrameWork's ScrollableViewPager, written from its callers
 * activity/StatisticsActivity.kt and fragment/StatisticsFragment.kt: a ViewPager whose swiping can
 * be switched off with setHorizontalScrollble(false) (sic); then touches are not taken and
 * currentItem changes jump to the page without the scroll animation.
 */
package com.actor.myandroidframework.widget.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class ScrollableViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    private var scrollable = true

    fun setHorizontalScrollble(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onTouchEvent(ev)

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, scrollable)
    }
}
