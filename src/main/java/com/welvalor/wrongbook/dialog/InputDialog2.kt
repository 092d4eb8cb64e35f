/*
 * A fragment dialog that takes one line of text, like InputDialog but in a taller 500×492 dp
 * window built on InputDialog2Container. view() sets up the field from the constructor's text,
 * hint, length and input type. onCreateDialog sets the keyboard behaviour. Confirm warns with the
 * hint when the trimmed text is empty, or else hands it to listener and dismisses when autoClose
 * is set.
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
import com.welvalor.wrongbook.container.InputDialog2Container
import com.xulin.display.extension.dp

class InputDialog2(
    val text: String = "",
    val hint: String = "",
    val length: Int = 40,
    val type: Int = InputType.TYPE_CLASS_TEXT,
    val keyboard: Boolean = false,
    val autoClose: Boolean = true,
    val listener: (String) -> Unit
) : MyDialogFragment(width = 500.dp, height = 492.dp, animation = R.style.dialog_up_slip_anim) {

    /**
     * The container is created on first access from the host activity, so that access must follow
     * attachment.
     */
    private val container by lazy { InputDialog2Container(requireActivity()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // The else pairs with if (keyboard). true keeps the soft keyboard always visible, false
        // clears FLAG_ALT_FOCUSABLE_IM, and a null window is left untouched.
        if (window != null) if (keyboard) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        else @Suppress("DEPRECATION") window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        return dialog
    }

    override fun view(): View {
        container.content.setText(text)
        container.content.hint = hint
        // The filter array is replaced, so length is the only limit; for example, with length 10
        // the eleventh character is rejected.
        container.content.filters = arrayOf(InputFilter.LengthFilter(length))
        container.content.inputType = type
        container.content.isFocusable = true
        container.content.isFocusableInTouchMode = true
        // Focus is requested here, before the view is returned, so the field is ready for typing
        // when the window opens.
        container.content.requestFocus()
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.cancel.setOnClickListener { dismiss() }
        container.sure.setOnClickListener {
            // Surrounding whitespace is removed both for the empty check and for the value passed
            // to listener.
            val text = container.content.text.toString().trim()
            if(text.isEmpty()){
                ToasterUtilsI.warning(hint)
            }else{
                listener(text)
                // Without autoClose, the dialog stays open so it can accept further input after
                // listener runs.
                if (autoClose) dismiss()
            }
        }
    }
}
