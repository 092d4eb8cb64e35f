/*
 * Replacement for com.lxj.xpopup.core.BasePopupView, written from its callers: a popup is a view
 * laid over the activity's window. The first show() builds its content and calls onCreate() once;
 * show() puts it over the window, dismiss() takes it off.
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    /** The view the popup hangs from, set by XPopup.Builder.atView. */
    internal var atView: android.view.View? = null

    private var created = false

    /** The layout of the popup's content. */
    protected open fun getImplLayoutId(): Int = 0

    /** Called once, after the content is built, before the popup first shows. */
    protected open fun onCreate() {}

    /** Builds the popup's content from getImplLayoutId(). */
    internal abstract fun initPopupContent()

    /** Where the popup lies in the window's decor view. */
    internal abstract fun placement(): FrameLayout.LayoutParams

    open fun show(): BasePopupView {
        if (parent != null) return this
        val activity = activityOf(context) ?: return this
        if (!created) {
            created = true
            initPopupContent()
            onCreate()
        }
        (activity.window.decorView as ViewGroup).addView(this, placement())
        return this
    }

    open fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }
}
