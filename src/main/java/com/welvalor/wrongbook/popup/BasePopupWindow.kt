/*
 * Shows a subclass-built view inside a FrameLayout that serves as the popup's content, and
 * dismisses when a tap lands on the frame outside that view. view() is called from this
 * constructor, so a subclass's container is assigned before the subclass's own init block runs and
 * can use it.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow

import com.welvalor.wrongbook.view.FrameLayout

abstract class BasePopupWindow(
    selfWidth: Int = -1,
    selfHeight: Int = -1,
    context: Context,
    backgroundColor: Int? = 0x33000000,
    attrs: AttributeSet? = null
) : PopupWindow(context, attrs) {
    init {
        val frameLayout = FrameLayout(context)
        // the inner view swallows clicks so only taps on the surrounding area dismiss
        val view = view(context).apply {
            isClickable = true
        }
        frameLayout.addView(view)
        contentView = frameLayout
        // The -1 defaults equal ViewGroup.LayoutParams.MATCH_PARENT; subclasses pass pixel sizes
        // or WRAP_CONTENT instead.
        width = selfWidth
        height = selfHeight
        isOutsideTouchable = true
        setBackgroundColor(backgroundColor)
        contentView.setOnClickListener {
            dismiss()
        }
    }

    private fun setBackgroundColor(color: Int?) {
        // A null color sets no background drawable; any other value is wrapped in a ColorDrawable.
        setBackgroundDrawable(color?.let { ColorDrawable(it) })
    }

    abstract fun view(context: Context): View
}
