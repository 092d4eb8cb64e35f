/*
 * Shows a fixed-size confirmation dialog whose message and button captions come from constructor
 * arguments. view() writes those strings into a lazily built container and returns it as the
 * content. onViewCreated wires each button to run its callback and then dismiss. With no cancel
 * argument, that button only closes the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog7Container
import com.xulin.display.extension.getDp

class HintDialog7 (
    val text : String = "",
    val cancelText : String = "取消",
    val sureText : String = "确定",
    val sure : () -> Unit,
    val cancel : () -> Unit = {}
) : MyDialogFragment(
    getDp(500),
    getDp(360),
    R.style.dialog_down_slip_anim,
) {

    // Built on first access from the hosting activity, so it is only touched once the fragment is
    // attached.
    private val container: HintDialog7Container by lazy {
        HintDialog7Container(requireActivity())
    }

    override fun view(): View {
        container.content.text = text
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
}
