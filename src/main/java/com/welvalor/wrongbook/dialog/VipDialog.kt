/*
 * Shows a fixed-size dialog built from VipDialogContainer with a slide animation. Confirm runs the
 * caller's sure callback and then dismisses, while cancel only dismisses.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.VipDialogContainer
import com.xulin.display.extension.getDp

class VipDialog(val sure: () -> Unit) : MyDialogFragment(getDp(568), getDp(850), R.style.dialog_down_slip_anim) {
    private val container by lazy { VipDialogContainer(requireActivity()) }
    override fun view() = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.cancel.setOnClickListener {
            dismiss()
        }
        container.sure.setOnClickListener {
            // The callback runs before dismiss(), so it executes while the dialog is still
            // showing.
            sure()
            dismiss()
        }
    }
}
