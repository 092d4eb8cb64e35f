/*
 * Fixed-size popup, given background color 0, that lists contents and reports the tapped item to
 * selectedListener before dismissing.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.welvalor.base.bean.Content23
import com.welvalor.wrongbook.adapter.ContentAdapter37
import com.welvalor.wrongbook.container.MorePopupContainer
import com.xulin.display.extension.dp

class MorePopup(
    val contents: ArrayList<Content23>,
    val context: Context,
    val attrs: AttributeSet? = null,
    val selectedListener: (Content23) -> Unit
) : BasePopupWindow(274.dp, 190.dp, context, attrs = attrs, backgroundColor = 0) {
    /**
     * Set by view() while the base constructor runs, before init uses it.
     */
    lateinit var container: MorePopupContainer

    override fun view(context: Context): View {
        container = MorePopupContainer(context)
        return container
    }

    init {
        // The listener fires before dismiss(), so the caller sees the choice while the popup is
        // still showing.
        container.content.adapter = ContentAdapter37(contents) { item ->
            selectedListener(item)
            dismiss()
        }
    }
}
