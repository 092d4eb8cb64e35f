/*
 * Shows a centred, content-sized dialog that closes on its own through HintDialogModel or when the
 * user acts. The model's timer LiveData is observed before the timer starts, so its emission
 * dismisses the dialog. The close icon only dismisses, while the main button dismisses and then
 * runs listener.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.FirstDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.welvalor.wrongbook.R

class FirstDialog(val listener:()->Unit) : MyDialogFragment(
    width = ViewGroup.LayoutParams.WRAP_CONTENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    animation = R.style.scale_alpha_anim
) {

    private val container by lazy {
        FirstDialogContainer(requireActivity()) as View
    }

    private val model by viewModels<HintDialogModel>()

    override fun view() = container
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.timer.observe(viewLifecycleOwner){ dismiss() }

        (container as FirstDialogContainer).apply {
            close.setOnClickListener { dismiss() }
            button.setOnClickListener {
                dismiss()
                listener.invoke()
            }
        }

        // 5秒后自动关闭
        model.startTimer(5000L)
    }

    /**
     * Hands the same view-model to MyDialogFragment.
     */
    override val baseModel: CoreModel
        get() = model

}
