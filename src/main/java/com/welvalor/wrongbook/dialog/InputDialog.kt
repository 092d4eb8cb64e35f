/*
 * A fixed-size fragment dialog that asks for one trimmed line of text. view() sets up the text
 * field from the constructor's text, hint, length limit and input type. onCreateDialog applies the
 * keyboard option to the window. The confirm button rejects blank input by showing the hint as a
 * warning; otherwise it passes the text to listener and closes the dialog when autoClose is true.
 */
package com.welvalor.wrongbook.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowManager

import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.InputDialogContainer
import com.xulin.display.extension.dp

class InputDialog(
    val text: String = "",
    val hint: String = "",
    val length: Int = 40,
    val type: Int = InputType.TYPE_CLASS_TEXT,
    val keyboard: Boolean = false,
    val autoClose: Boolean = true,
    val listener: (String) -> Unit
) : MyDialogFragment(width = 500.dp, height = 360.dp, animation = R.style.dialog_up_slip_anim) {

    /**
     * requireActivity() means the first access must happen while the fragment is attached.
     */
    private val container by lazy { InputDialogContainer(requireActivity()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // The else belongs to the inner if (keyboard). With a window present, keyboard = true
        // forces the soft keyboard to stay visible, and false clears FLAG_ALT_FOCUSABLE_IM. With a
        // null window, neither happens.
        if (window != null) if (keyboard) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        else @Suppress("DEPRECATION") window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        return dialog
    }

    override fun view(): View {
        container.content.setText(text)
        container.content.hint = hint
        // This replaces any existing filters and caps input at length characters, 40 by default.
        container.content.filters = arrayOf(InputFilter.LengthFilter(length))
        container.content.inputType = type
        container.content.isFocusable = true
        container.content.isFocusableInTouchMode = true
        container.content.requestFocus()
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.cancel.setOnClickListener { dismiss() }
        container.sure.setOnClickListener {
            // Trimming makes input of only spaces, such as "   ", count as empty.
            val text = container.content.text.toString().trim()
            if(text.isEmpty()){
                ToasterUtilsI.warning(hint)
            }else{
                listener(text)
                // When autoClose is false the dialog stays open after listener runs, leaving
                // closing to the caller or the cancel button.
                if (autoClose) dismiss()
            }
        }
    }
}
