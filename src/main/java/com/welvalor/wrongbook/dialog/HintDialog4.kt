/*
 * Presents a centred consent prompt as a plain AppCompatDialog: four agreement titles appear as
 * tappable links above agree and cancel buttons. The caller supplies all behaviour through
 * callbacks. The url callback receives the address of a tapped link, and sure and cancel run on
 * the two buttons. onCreate does all setup in a single pass: it sets the content view, then the
 * window geometry, then the link text, then the button wiring.
 */
package com.welvalor.wrongbook.dialog

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.HintDialog4Container
import com.xulin.display.extension.dp

class HintDialog4(
    private val activity: Activity,
    private val protocol: String,
    private val protocolUrl: String,
    val sure: () -> Unit,
    val cancel: () -> Unit = {},
    val url: (String) -> Unit
) : AppCompatDialog(activity) {

    // Created on first access inside onCreate, using the activity passed to the constructor.
    private val container by lazy {
        HintDialog4Container(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(container)
        window?.apply {
            // Clearing the window background and the decor padding lets the container fill the
            // whole 620dp by 400dp window and draw its own background.
            setBackgroundDrawable(null)
            decorView.setPadding(0, 0, 0, 0)
            attributes?.also {
                it.width = 620.dp
                it.height = 400.dp
                it.windowAnimations = R.style.dialog_down_slip_anim
                it.gravity = Gravity.CENTER
                it.dimAmount = 0.2f
                it.alpha = 1f
                // Assigning the edited params back through the attributes setter is what makes the
                // window apply the new size, animation, gravity, dim and alpha.
                attributes = it
            }
        }
        container.text.apply {
            text = SpannableStringBuilder().append("请先阅读并同意")
                .append(" ")
                .append(SpannableString("《$protocol》").apply {
                    // Each span runs from 0 to the length of its own bracketed title.
                    // EXCLUSIVE_EXCLUSIVE stops text appended later in the builder from being
                    // absorbed into the link.
                    setSpan(object : ClickableSpan() {

                        override fun onClick(widget: View) {
                            // This is the only link whose title and target come from the
                            // constructor; the other three links always use fixed titles and
                            // addresses.
                            url(protocolUrl)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // super applies the default link colour and underline first. The lines
                            // that follow then force a fixed opaque ARGB colour, remove the
                            // underline and clear any shadow.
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
                .append("和")
                .append(" ")
                .append(SpannableString("《巧学错题本用户服务协议》").apply {
                    // Same span pattern as the first link, with a fixed title and target; the
                    // space before it stays plain, unclickable text.
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            url("https://legal.example/yhxy/yhxy.html")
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
        // Both buttons run their callback before dismiss(), so the callback executes while the
        // dialog is still showing. Cancel falls back to an empty lambda when the caller gives
        // none.
        container.cancel.setOnClickListener {
            cancel.invoke()
            dismiss()
        }
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
