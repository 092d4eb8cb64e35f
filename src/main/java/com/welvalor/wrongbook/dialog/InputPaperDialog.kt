/*
 * Asks for the name of a paper about to be composed. The field starts with the suggested name and
 * shows hint when empty; confirm warns with the hint when the trimmed name is empty, otherwise
 * closes and runs onSure with the name as receiver. cancelable lets a tap outside or back close
 * it, showClose shows the 取消 button; without both the user has to name the paper.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.InputPaperDialogContainer
import com.xulin.display.extension.dp

class InputPaperDialog(
    val name: String,
    val hint: String,
    val cancelable: Boolean = false,
    val showClose: Boolean = false,
    val onSure: String.() -> Unit
) : MyDialogFragment(520.dp, 500.dp, R.style.dialog_down_slip_anim, touch = cancelable) {

    private val container by lazy { InputPaperDialogContainer(requireActivity()) }

    override fun view(): View {
        container.content.setText(name)
        container.content.hint = hint
        container.content.filters = arrayOf(InputFilter.LengthFilter(40))
        container.content.setSelection(container.content.text?.length ?: 0)
        container.content.requestFocus()
        container.cancel.visibility = if (showClose) View.VISIBLE else View.INVISIBLE
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener { dismiss() }
        container.sure.setOnClickListener {
            val text = container.content.text.toString().trim()
            if (text.isEmpty()) {
                ToasterUtilsI.warning(hint)
            } else {
                dismiss()
                text.onSure()
            }
        }
    }
}
