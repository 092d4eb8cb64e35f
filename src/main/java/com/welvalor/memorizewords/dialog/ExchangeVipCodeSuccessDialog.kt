/*
 * Shows a success message for a VIP code exchange. The dialog can't be cancelled, so only its
 * button closes it.
 */
package com.welvalor.memorizewords.dialog

import android.content.Context
import android.os.Bundle

import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.welvalor.wrongbook.databinding.DialogExchangeVipCodeSuccessBinding

class ExchangeVipCodeSuccessDialog(context: Context, private val message: String?) : ViewBindingDialog<DialogExchangeVipCodeSuccessBinding>(context) {
    init {
        setCancelAble(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null message leaves the text empty.
        viewBinding.tvDetail.text = message
        viewBinding.stvBtn.setOnClickListener {
            dismiss()
        }
    }
}
