/*
 * Shows a two-button message dialog whose text and captions are set in onCreate. Only the confirm
 * button reports back through sureListener. The cancel button just closes.
 */
package com.welvalor.wrongbook.dialog

import android.content.Context
import android.os.Bundle
import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.welvalor.wrongbook.databinding.DialogHint2btnBinding

class HintDialog_2btn(
    context: Context,
    val content: String,
    val cancelText: String = "取消",
    val sureText: String = "确定",
    val sureListener: () -> Unit
) : ViewBindingDialog<DialogHint2btnBinding>(context){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.tvContent.text = content
        viewBinding.stvCancel.text = cancelText
        viewBinding.stvSure.text = sureText
        viewBinding.stvCancel.setOnClickListener {
            dismiss()
        }
        // dismiss() is requested first, and sureListener runs afterwards. The listener therefore
        // executes with the dialog already closing.
        viewBinding.stvSure.setOnClickListener {
            dismiss()
            sureListener()
        }
    }
}
