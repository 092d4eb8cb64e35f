/*
 * Shows a confirm/cancel prompt whose message and button labels come from the constructor, then
 * runs the matching callback and closes. view() fills the lazily built container, and
 * onViewCreated later attaches the click handlers to that same instance, so both steps work on one
 * view.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HintDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

class HintDialog(
    val text: String,
    val cancelText: String = "取消",
    val sureText: String = "确定",
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
) : MyDialogFragment(620.dp, 310.dp, R.style.dialog_down_slip_anim) {
    // Built on first access, which requires the fragment to already be attached to an activity.
    private val container by lazy { HintDialogContainer(requireActivity()) }
    override fun view(): View {
        container.text.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    // Gives the base class the fragment-scoped HintDialogModel. That model is created lazily by
    // viewModels on first read.
    override val baseModel: CoreModel
        get() = model

    private val model by viewModels<HintDialogModel>()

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
