/*
 * Replacement for com.lxj.xpopup.XPopup, written from its callers: the Builder that ties a popup to
 * the view it hangs from (atView) before it is shown.
 */
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView

class XPopup private constructor() {

    class Builder(private val context: Context) {
        private var atView: View? = null

        /** The popup opens just below this view. */
        fun atView(view: View?): Builder {
            atView = view
            return this
        }

        /** Hands the settings to the popup and returns it, ready to show(). */
        fun <T : BasePopupView> asCustom(popup: T): T {
            popup.atView = atView
            return popup
        }
    }
}
