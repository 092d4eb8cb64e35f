/*
 * Shows a one-button message dialog. onCreate puts the given text into the binding, and the button
 * only dismisses, with no callback to the caller.
 */
package com.welvalor.wrongbook.dialog

import android.content.Context
import android.os.Bundle
import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.welvalor.wrongbook.databinding.DialogHint1btnBinding

class HintDialog_1btn(
    context: Context,
    val content: String
) : ViewBindingDialog<DialogHint1btnBinding>(context){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.tvContent.text = content
        viewBinding.stvSure.setOnClickListener {
            dismiss()
        }
    }
}
