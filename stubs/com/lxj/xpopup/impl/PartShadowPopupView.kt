/*
 * Replacement for com.lxj.xpopup.impl.PartShadowPopupView, written from its callers: a popup that
 * opens just below the view it hangs from, across the window's width. Its content sits at the top,
 * getPopupHeight() tall (its own height when that is 0); the rest of the window below the view is
 * shaded, and a tap on the shade dismisses the popup. What lies above the view stays usable.
 */
package com.lxj.xpopup.impl

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lxj.xpopup.core.BasePopupView

open class PartShadowPopupView(context: Context) : BasePopupView(context) {

    private val content = FrameLayout(context).apply { isClickable = true }

    init {
        setBackgroundColor(0x7f000000)
        setOnClickListener { dismiss() }
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The content's height in pixels; 0 lets the content take its own height. */
    protected open fun getPopupHeight(): Int = 0

    override fun initPopupContent() {
        LayoutInflater.from(context).inflate(getImplLayoutId(), content, true)
        val height = getPopupHeight()
        content.layoutParams.height = if (height > 0) height else LayoutParams.WRAP_CONTENT
    }

    override fun placement() = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
        atView?.let {
            val location = IntArray(2)
            it.getLocationInWindow(location)
            topMargin = location[1] + it.height
        }
    }
}
