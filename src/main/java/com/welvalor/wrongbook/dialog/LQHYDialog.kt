/*
 * Shows a square dialog that slides up from below with cancel and sure buttons, each of which runs
 * its caller-supplied callback and then dismisses the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.LQHYDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

/**
 * Both callbacks default to no-ops, so a caller may pass only the one it needs.
 */
class LQHYDialog(
    val cancel: () -> Unit = {},
    val sure: () -> Unit = {}
) : MyDialogFragment(
    width = 604.dp,
    height = 604.dp,
    animation = R.style.dialog_down_slip_anim
) {
    private val container: LQHYDialogContainer by lazy { LQHYDialogContainer(requireActivity()) }
    private val model by viewModels<HintDialogModel>()

    override fun view(): View {
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        // The callback runs before dismiss, so it executes while the fragment is still attached.
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }

    override val baseModel: CoreModel
        get() = model
}
