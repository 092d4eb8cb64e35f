/*
 * Shows a confirmation dialog that slides in from the bottom, with a message layout inflated
 * through view binding and two buttons that run their callback and then close the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.databinding.Dialog6HintBinding

class HintDialog6 (
    val sure : () -> Unit,
    val cancel : () -> Unit = {}
) : MyDialogFragment(
    height = -2,
    animation = R.style.dialog_down_slip_anim,
) {

    // Lazy, so inflation waits until the fragment has a layoutInflater; view() and onViewCreated
    // then share this one binding.
    private val viewBinding : Dialog6HintBinding by lazy {
        Dialog6HintBinding.inflate(layoutInflater)
    }

    override fun view(): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        viewBinding.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
