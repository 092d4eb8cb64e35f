/*
 * Shows a fixed-size 604×684 dp prompt with a slide animation and a fragment-scoped
 * HintDialogModel as its base model. Confirming runs the caller's callback and then closes the
 * dialog. Cancelling only closes it.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.WXHPDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

class WXHPDialog(
    val sure: () -> Unit = {},
) : MyDialogFragment(
    width = 604.dp,
    height = 684.dp,
    animation = R.style.dialog_down_slip_anim
) {

    // Built lazily on first access through view(), so the fragment must already be attached to an
    // activity by then.
    private val container by lazy { WXHPDialogContainer(requireActivity()) }
    private val model: HintDialogModel by viewModels()

    override fun view(): View {
        return container
    }

    override val baseModel: CoreModel
        get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, storing false under this key before the user presses either
        // button.
        MMKVUtils.putBoolean("camera_import_dialog_hp", false)
        container.cancel.setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss(), so it executes while the dialog is still showing.
        container.sure.setOnClickListener {
            sure.invoke()
            dismiss()
        }
    }
}
