/*
 * A confirm/cancel dialog built on MyDialogFragment: it sizes its height to its content and slides
 * in with the down-slip animation. onViewCreated fills the bound views from the constructor
 * values, and each button runs its callback and then closes the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.databinding.DialogHintTc2btnBinding

class HintDialog_tc_2btn(
    private val title: String,
    private val content: String? = null,
    private val sureText: String = "确定",
    private val cancelText: String = "取消",
    val sureListener: () -> Unit,
    val cancelListener: () -> Unit = {}
) : MyDialogFragment(
    height = WindowManager.LayoutParams.WRAP_CONTENT,
    animation = R.style.dialog_down_slip_anim
) {

    // Inflated on first access. view() and onViewCreated then share this one binding.
    private val viewBinding by lazy { DialogHintTc2btnBinding.inflate(layoutInflater) }

    override fun view(): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.tvTitle.text = title
        // content may be null; a TextView given null text shows nothing.
        viewBinding.tvContent.text = content
        viewBinding.stvSure.text = sureText
        viewBinding.stvCancel.text = cancelText
        // The callback runs before dismiss(), so it still sees the dialog attached.
        viewBinding.stvCancel.setOnClickListener {
            cancelListener()
            dismiss()
        }
        viewBinding.stvSure.setOnClickListener {
            sureListener()
            dismiss()
        }
    }
}
