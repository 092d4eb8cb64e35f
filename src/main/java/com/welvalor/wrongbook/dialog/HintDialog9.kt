/*
 * Fills a lazily built container with the message and captions, like the other hint dialogs.
 * onViewCreated crosses the callbacks: the view named cancel runs sure, and the view named sure
 * runs cancel. The close view only dismisses.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog9Container
import com.xulin.display.extension.getDp

class HintDialog9 (
    val text : String = "",
    val cancelText : String = "残忍离开",
    val sureText : String = "继续看看",
    val sure : () -> Unit,
    val cancel : () -> Unit = {}
) : MyDialogFragment(
    getDp(570),
    getDp(716),
    R.style.dialog_down_slip_anim,
) {

    private val container: HintDialog9Container by lazy {
        HintDialog9Container(requireActivity())
    }

    override fun view(): View {
        container.content.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No callback fires here, so leaving through this view is invisible to the caller.
        container.close.setOnClickListener {
            dismiss()
        }

        // This view shows cancelText by default, yet it runs sure. Callers must map their actions
        // with this crossing in mind.
        container.cancel.setOnClickListener {//事实反过来就好
            sure()
            dismiss()
        }
        container.sure.setOnClickListener {//事实反过来就好
            cancel()
            dismiss()
        }
    }
}
