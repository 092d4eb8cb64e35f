/*
 * Asks for one line of text under a title, for example the name of a custom grade. text fills the
 * field first; maxLength above 0 caps the input and inputType other than 0 replaces plain text.
 * Confirm warns with the hint when the trimmed text is empty, otherwise hands it to listener and,
 * with isAutoDismiss, closes. isShowCancel shows the 取消 button.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.InputDialog3Container
import com.xulin.display.extension.dp

class InputDialog5(
    val title: String,
    val hint: String,
    val text: String? = null,
    val maxLength: Int = 0,
    val inputType: Int = 0,
    val isShowCancel: Boolean = true,
    val isAutoDismiss: Boolean = true,
    val listener: (String) -> Unit
) : MyDialogFragment(600.dp, 420.dp, R.style.dialog_down_slip_anim) {

    private val container by lazy { InputDialog3Container(requireActivity()) }

    override fun view(): View {
        container.title.text = title
        container.text.hint = hint
        container.text.setText(text ?: "")
        if (maxLength > 0) container.text.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        container.text.inputType = if (inputType != 0) inputType else InputType.TYPE_CLASS_TEXT
        container.text.requestFocus()
        container.cancel.visibility = if (isShowCancel) View.VISIBLE else View.INVISIBLE
        container.cancel.text = "取消"
        container.sure.text = "确定"
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener { dismiss() }
        container.sure.setOnClickListener {
            val value = container.text.text.toString().trim()
            if (value.isEmpty()) {
                ToasterUtilsI.warning(hint)
                return@setOnClickListener
            }
            listener(value)
            if (isAutoDismiss) dismiss()
        }
    }
}
