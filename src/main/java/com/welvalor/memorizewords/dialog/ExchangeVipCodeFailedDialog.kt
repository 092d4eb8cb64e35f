/*
 * Shows why exchanging a VIP code failed. When the phone is known and the message contains both
 * full-width brackets, the bracketed part is replaced by the phone number, drawn as a blue link that
 * closes the dialog and opens the dialer. Any other message is shown as it is. The button calls
 * reInputListener and then closes the dialog.
 */
package com.welvalor.memorizewords.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SpanUtils
import com.welvalor.wrongbook.databinding.DialogExchangeVipCodeFailedBinding

class ExchangeVipCodeFailedDialog(
    context: Context,
    private val phone: String?,
    private val message: String?,
    val reInputListener: () -> Unit
) : ViewBindingDialog<DialogExchangeVipCodeFailedBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message?.let {
            // The prefix is the text before the first "（" and the suffix is the second piece of
            // splitting on "）". For example, "a（b）c" gives "a", "（phone）" and "c".
            if (phone != null && it.contains("（") && it.contains("）")) {
                var prefixMessage = ""
                var suffixMessage = ""
                if (it.contains("（")) {
                    prefixMessage = it.split("（")[0]
                }
                if (it.contains("）")) {
                    suffixMessage = it.split("）")[1]
                }
                SpanUtils.with(viewBinding.tvDetail)
                    .append(prefixMessage)
                    .setForegroundColor(0xFF686868.toInt())
                    .append("（$phone）")
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            dismiss()
                            // phone is known to be non-null here.
                            PhoneUtils.dial(phone)
                        }

                        // Colours the link text blue and removes the default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#055FFE")
                            ds.isUnderlineText = false
                        }
                    })
                    .append(suffixMessage)
                    .setForegroundColor(0xFF686868.toInt())
                    .create()
            } else {
                viewBinding.tvDetail.text = message
            }
        }

        // The callback runs first and the dialog closes afterwards.
        viewBinding.stvBtn.setOnClickListener {
            reInputListener()
            dismiss()
        }

    }
}
