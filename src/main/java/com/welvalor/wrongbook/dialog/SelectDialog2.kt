/*
 * Shows a dialog anchored to the bottom that reports "pdf" or "word" to listener and then closes,
 * while cancel closes without calling listener. The view comes from SelectDialog2Container, which
 * is built the first time view() runs.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.SelectDialog2Container

class SelectDialog2(
    val listener: (key: String) -> Unit
) : MyDialogFragment(height = -2, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    /**
     * This is lazy because requireActivity throws until the fragment is attached.
     */
    private val container by lazy { SelectDialog2Container(requireActivity()) }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.pdf.setOnClickListener {
            listener("pdf")
            dismiss()
        }
        container.word.setOnClickListener {
            listener("word")
            dismiss()
        }
        container.cancel.setOnClickListener { dismiss() }
    }

}
