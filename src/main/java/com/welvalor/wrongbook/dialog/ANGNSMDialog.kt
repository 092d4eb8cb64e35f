/*
 * Shows a 522 by 810 dp dialog that slides up, built from ANGNSMDialogContainer and backed by a
 * HintDialogModel. Tapping its button runs the caller's listener and then dismisses the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ANGNSMDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp
import com.xulin.display.extension.getDp

class ANGNSMDialog(private val listener: () -> Unit) : MyDialogFragment(
    522.dp, 810.dp, R.style.dialog_up_slip_anim
) {

    override fun view(): View = container

    /**
     * Built on first access through requireActivity, so view() must run only after the fragment is
     * attached.
     */
    private val container by lazy {
        ANGNSMDialogContainer(requireActivity())
    }

    override val baseModel: CoreModel
        get() = model
    private val model by viewModels<HintDialogModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.button.setOnClickListener {
            listener()
            dismiss()
        }
    }
}
