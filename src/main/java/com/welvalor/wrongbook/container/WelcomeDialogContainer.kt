/*
 * Builds the full-screen welcome page shown on first launch, before anything else runs: a bold
 * title, the consent text with the three agreements as tappable links that open in WebActivity,
 * and two stacked buttons at the bottom, 同意并继续 (sure) and 不同意 (cancel). The title and
 * text stack down from below the status bar; the buttons stack up from the bottom edge.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.statusBarHeight
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyTextView
import com.welvalor.wrongbook.web.WebActivity
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class WelcomeDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            text = "欢迎使用错题本"
        }
    }

    /**
     * Turns the whole text into one tappable span that opens url; the span only receives taps
     * because content's movementMethod is set to LinkMovementMethod.
     */
    private fun link(text: String, url: String) = SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Uses the container's own context to open the page, not the context of the tapped
                // widget.
                WebActivity.loadUrl(context, url)
            }

            // Replaces the default link look: blue bold text with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF296CD6.toInt()
                ds.isUnderlineText = false
                ds.isFakeBoldText = true
            }
        }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Built once on first use: plain text with the three agreement links placed inside it, in one
     * text view.
     */
    private val content by lazy {
        val builder = SpannableStringBuilder()
        builder.append("感谢您信任并使用错题本。我们依照法律法规收集、使用您的个人信息，用于拍照录入错题、整理错题本、生成与打印错题卷等服务。\n\n")
        builder.append("在您使用前，请仔细阅读")
        builder.append(link("《用户服务协议》", "https://docs.example/yhxy/yhxy.html"))
        builder.append("、")
        builder.append(link("《用户隐私协议》", "https://docs.example/yhxy/yhys.html"))
        builder.append("和")
        builder.append(link("《儿童隐私协议》", "https://docs.example/yhxy/etys.html"))
        builder.append("。拍照、相册与存储权限只在您使用相关功能时申请，您可以随时在系统设置中关闭。\n\n")
        builder.append("点击【同意并继续】即表示您已阅读并同意上述协议。")
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF373737.toInt())
            setLineSpacing(10f.dp, 1f)
            text = builder
            // Without LinkMovementMethod the text view would draw the spans but never pass taps to
            // them.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "同意并继续"
        }
    }

    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF666666.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF666666.toInt()
            setBorder(1f.dp)
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "不同意"
        }
    }

    init {
        // A clickable page consumes taps on its empty areas, so they do not reach anything behind
        // it.
        isClickable = true
        setBackgroundColor(Color.WHITE)
        addView(title)
        addView(content)
        addView(sure)
        addView(cancel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The page takes the size its parent offers; the width below reads measuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The text is the width minus 60dp on each side, matching its 60dp left edge, so long
        // lines wrap within the margins.
        content.setLayoutParams(measuredWidth - 60.dp * 2, WRAP_CONTENT)
        sure.setLayoutParams(560.dp, 88.dp)
        cancel.setLayoutParams(560.dp, 88.dp)
        // title keeps the default wrap-content params and measures to fit its text.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The title starts 100dp below the status bar height, so it is clear of the status bar on
        // any device.
        val titleT = statusBarHeight + 100.dp
        title.layout((measuredWidth - title.measuredWidth) / 2, titleT, (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth, titleT + title.measuredHeight)
        // The text starts 60dp below the title; its height comes from its wrapped lines.
        content.layout(60.dp, title.bottom + 60.dp, 60.dp + content.measuredWidth, title.bottom + 60.dp + content.measuredHeight)
        val cancelL = (measuredWidth - cancel.measuredWidth) / 2
        // cancel must be placed first because sure is positioned from cancel.top: cancel's bottom
        // sits 80dp above the bottom edge.
        cancel.layout(cancelL, measuredHeight - 80.dp - cancel.measuredHeight, cancelL + cancel.measuredWidth, measuredHeight - 80.dp)
        val sureL = (measuredWidth - sure.measuredWidth) / 2
        // sure ends 30dp above cancel, so the pair stacks upward from the bottom.
        sure.layout(sureL, cancel.top - 30.dp - sure.measuredHeight, sureL + sure.measuredWidth, cancel.top - 30.dp)
    }
}
