/*
 * Asks the user to agree to a terms document before continuing, with the document title shown as a
 * tappable link inside the message. Tapping the link passes an address to the url callback and
 * leaves the dialog open. The two buttons run sure or cancel and then dismiss.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog10Container
import com.xulin.display.extension.dp

class HintDialog10(
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
    val url: (String) -> Unit,
) : MyDialogFragment(620.dp, 400.dp, R.style.dialog_down_slip_anim) {
    private val container by lazy { HintDialog10Container(requireActivity()) }
    override fun view(): View {
        container.text.apply {
            // Builds the message as a plain prefix, a space, then the clickable title, so only the
            // title part responds to taps.
            text = SpannableStringBuilder().apply {
                append("请先阅读并同意")
                val span = SpannableString("《自动续费协议》")
                // The span covers the whole title, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps text inserted at either edge from joining the link.
                span.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            url("https://terms.example/yhxy/zdxfxy.html")
                        }

                        // Keeps the default link drawing from super, then replaces the color and
                        // turns off the underline and shadow.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = 0xFF296CD6.toInt()
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()
                        }
                    }, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" ")
                append(span)
            }
        }
        container.cancel.text = "取消"
        container.sure.text = "同意"
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
