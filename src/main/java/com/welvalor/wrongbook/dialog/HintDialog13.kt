/*
 * Shows a prompt with a message, two buttons and a separate close control. By default the message
 * is empty and the confirm label is fixed. Close and cancel behave the same way, both running
 * cancel before dismissing.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog13Container
import com.xulin.display.extension.dp

class HintDialog13(
    val text: String = "",
    val cancelText: String = "取消",
    val sureText: String = "购买VIP",
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
) : MyDialogFragment(562.dp, 394.dp, R.style.dialog_down_slip_anim) {
    private val container by lazy { HintDialog13Container(requireActivity()) }
    override fun view(): View {
        container.content.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close control counts as a cancel, so callers see the same result whichever one the
        // user taps.
        container.close.setOnClickListener {
            cancel()
            dismiss()
        }
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        // sure runs before dismiss, so its work happens while the dialog is still showing.
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
