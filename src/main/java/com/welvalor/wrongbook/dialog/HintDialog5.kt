/*
 * Shows a fixed-size consent prompt as a MyDialogFragment of 620dp by 400dp, with three fixed
 * agreement titles as tappable links. The base class gets the layout from view(), which also fills
 * in the link text and the button labels. Listeners are attached later, in onViewCreated. A link
 * tap hands its target address to url, and the buttons run sure or cancel before dismissing.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog5Container
import com.xulin.display.extension.dp

class HintDialog5(
    val sure: () -> Unit = {},
    val cancel: () -> Unit = {},
    val url: (String) -> Unit = {}
) : MyDialogFragment(
    width =620.dp,
    height = 400.dp,
    animation = R.style.dialog_down_slip_anim
) {

    // Lazy so the container is built only when view() first runs, after the fragment is attached,
    // because requireActivity() throws before then.
    private val container by lazy {
        HintDialog5Container(requireActivity())
    }

    override fun view(): View {
        // Each call to view() rebuilds the whole text and reassigns it on the same container
        // instance. Repeated calls therefore replace the content instead of adding to it.
        container.text.apply {
            text = SpannableStringBuilder().append("请先阅读并同意")
                .append(" ")
                .append(SpannableString("《巧学错题本用户服务协议》").apply {
                    // The span covers exactly the bracketed title, from 0 to its length, so the
                    // spaces between titles are not clickable.
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            url("https://legal.example/yhxy/yhxy.html")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // After super applies the default link style, the colour is set to a
                            // fixed opaque ARGB value, the underline is dropped and any shadow is
                            // cleared.
                            super.updateDrawState(ds)
                            ds.apply {
                                color = 0xff296cd6.toInt()
                                isUnderlineText = false
                                clearShadowLayer()
                            }
                        }
                    }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                .append(" ")
                .append(SpannableString("《巧学错题本用户隐私协议》").apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            url("https://legal.example/yhxy/yhys.html")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.apply {
                                color = 0xff296cd6.toInt()
                                isUnderlineText = false
                                clearShadowLayer()
                            }
                        }
                    }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                .append(" ")
                .append(SpannableString("《巧学错题本儿童隐私协议》").apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            url("https://legal.example/yhxy/etys.html")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.apply {
                                color = 0xff296cd6.toInt()
                                isUnderlineText = false
                                clearShadowLayer()
                            }
                        }
                    }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
        }
        container.cancel.text = "取消"
        container.sure.text = "同意"
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, after view() has returned the container. Each button
        // invokes its callback first and only then calls dismiss().
        container.cancel.setOnClickListener {
            cancel.invoke()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure.invoke()
            dismiss()
        }

    }
}
