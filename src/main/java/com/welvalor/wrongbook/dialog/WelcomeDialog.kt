/*
 * Shows a welcome dialog built with cancelable set to false. Accepting goes through open(), which
 * calls isFirst = false, runs the sure callback and dismisses. Declining shows a nested
 * RejectDialog that is given open() and the cancel callback, so the accept path can still be
 * reached from there.
 */
package com.welvalor.wrongbook.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.welvalor.base.mmkv.isFirst
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.WelcomeDialogContainer

class WelcomeDialog(
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
) : MyDialogFragment(
    animation = R.style.dialog_up_slip_anim,
    touch = false
) {

    private val container by lazy { WelcomeDialogContainer(requireActivity()) }
    override fun view(): View {
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.sure.setOnClickListener {
            open()
        }
        container.cancel.setOnClickListener {
            // RejectDialog receives open() as its first callback and the outer cancel as its
            // second. Showing it on childFragmentManager nests it under this dialog.
            val dialog = RejectDialog({ open() }) { cancel() }
            dialog.show(childFragmentManager)
        }
    }

    // Reapplied on every start, giving white status and navigation bars with dark status bar
    // icons.
    override fun onStart() {
        super.onStart()
        ImmersionBar
            .with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true)
            .navigationBarColorInt(Color.WHITE)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    // isFirst = false runs before the caller's callback, so the callback already sees the updated
    // flag.
    private fun open() {
        isFirst = false
        sure.invoke()
        dismiss()
    }
}
