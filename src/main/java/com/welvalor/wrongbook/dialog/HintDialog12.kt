/*
 * Shows the same confirm/cancel prompt with configurable text. It also adds a finish callback that
 * runs whenever the dialog goes away, whatever the reason.
 */
package com.welvalor.wrongbook.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog12Container
import com.xulin.display.extension.dp

class HintDialog12(
    val text: String,
    val cancelText: String = "取消",
    val sureText: String = "确定",
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
    val finish: () -> Unit = {},
) : MyDialogFragment(520.dp, 300.dp, R.style.dialog_down_slip_anim) {
    private val container by lazy { HintDialog12Container(requireActivity()) }
    override fun view(): View {
        container.text.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }

    // Runs on every dismissal. After a button tap, finish follows sure or cancel, and it also
    // fires when the dialog closes by any other path. It runs before the superclass handles the
    // dismissal.
    override fun onDismiss(dialog: DialogInterface) {
        finish()
        super.onDismiss(dialog)
    }
}
