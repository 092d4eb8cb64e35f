/*
 * Works like the other fixed-size hint dialogs: view() fills a lazily created container with the
 * message and captions, and onViewCreated wires the buttons. The difference is an extra close
 * view. Each view runs a callback and then dismisses the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog8Container
import com.xulin.display.extension.getDp

class HintDialog8 (
    val text : String = "",
    val cancelText : String = "取消",
    val sureText : String = "确定",
    val sure : () -> Unit,
    val cancel : () -> Unit = {}
) : MyDialogFragment(
    getDp(562),
    getDp(394),
    R.style.dialog_down_slip_anim,
) {

    private val container: HintDialog8Container by lazy {
        HintDialog8Container(requireActivity())
    }

    override fun view(): View {
        container.content.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close and cancel do the same thing, so cancel cannot tell which of the two the user
        // pressed. Both run cancel and dismiss.
        container.close.setOnClickListener {
            cancel()
            dismiss()
        }
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
