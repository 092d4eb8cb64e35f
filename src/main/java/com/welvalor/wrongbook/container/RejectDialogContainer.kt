/*
 * Builds a white rounded consent dialog with a bold title, a body text carrying three tappable
 * agreement links, and two stacked buttons, an agree button and a reject button. The four child
 * views are created lazily and added once in init. onMeasure sets the sizes of the body and
 * buttons, then measures all children. onLayout places the title and body downward from the top
 * edge and the two buttons upward from the bottom edge, so the gap between body and buttons
 * depends only on the height the parent gives.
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
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyTextView
import com.welvalor.wrongbook.web.WebActivity
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class RejectDialogContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The title is added without layout params, so it is measured with the ViewGroup default
     * layout params.
     */
    private val hint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            // The size is given in COMPLEX_UNIT_PX, so the value of 28f.dp is used directly as a
            // pixel size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            text = "确认授权"
        }
    }

    /**
     * The body is built once from plain text plus three separately spanned link strings. Each span
     * covers its whole string, and keeps that coverage when the string is appended to the builder.
     */
    private val content: AppCompatTextView by lazy {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("您的信息仅用于为您提供服务，星河学习坚决保障您的隐私信息安全。\n\n您选择【同意】即表示您已充分阅读、理解并接受")
        val service = SpannableString("《用户服务协议》")
        service.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.loadUrl(context, "https://docs.example/yhxy/yhxy.html")
            }

            // super sets the default link color and underline, so the custom color, no underline
            // and fake bold must be applied after it to take effect.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF296CD6.toInt()
                ds.isUnderlineText = false
                ds.clearShadowLayer()
                ds.isFakeBoldText = true
            }
        }, 0, service.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(service)
        val privacy = SpannableString("《用户隐私协议》")
        privacy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.loadUrl(context, "https://docs.example/yhxy/yhys.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF296CD6.toInt()
                ds.isUnderlineText = false
                ds.clearShadowLayer()
                ds.isFakeBoldText = true
            }
        }, 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(privacy)
        spannableStringBuilder.append("和")
        val child = SpannableString("《儿童隐私协议》")
        child.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.loadUrl(context, "https://docs.example/yhxy/etys.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFF296CD6.toInt()
                ds.isUnderlineText = false
                ds.clearShadowLayer()
                ds.isFakeBoldText = true
            }
        }, 0, child.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(child)
        spannableStringBuilder.append("。\n\n")
        spannableStringBuilder.append("如您仍不同意本隐私协议，很遗憾我们将无法继续为您提供服务。")
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF373737.toInt())
            text = spannableStringBuilder
            // Without LinkMovementMethod the ClickableSpan onClick handlers never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Public, so the host can attach the agree action; the container itself sets no click
     * listener.
     */
    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(34f.dp)
            gravity = Gravity.CENTER
            text = "同意并开始使用"
        }
    }

    /**
     * Public like sure; it holds the reject action and differs only in its grey border and white
     * fill.
     */
    val cancel: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF666666.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF666666.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(34f.dp)
            gravity = Gravity.CENTER
            text = "拒绝使用"
        }
    }

    init {
        // A clickable view consumes the touches it receives, so taps on the dialog body are not
        // passed on to views behind it.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 20f.dp)
        addView(hint)
        addView(content)
        addView(sure)
        addView(cancel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sizes the container from the parent's specs alone; children do not
        // affect its size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        content.setLayoutParams(440.dp, WRAP_CONTENT)
        sure.setLayoutParams(400.dp, 68.dp)
        cancel.setLayoutParams(400.dp, 68.dp)
        // The layout params must be set before this call, because measureChildren builds each
        // child's spec from its layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    // Title and text are stacked from the top, the two buttons from the bottom.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centers horizontally: for a measured width of 480 and a title width of 120, left is 180
        // and right is 300.
        hint.layout((measuredWidth - hint.measuredWidth) / 2, 40.dp, (measuredWidth - hint.measuredWidth) / 2 + hint.measuredWidth, 40.dp + hint.measuredHeight)
        // hint.bottom is only valid after hint.layout above, so this order must stay. The left
        // edge is a fixed 40.dp inset, not centered.
        content.layout(40.dp, 40.dp + hint.bottom, 40.dp + content.measuredWidth, 40.dp + hint.bottom + content.measuredHeight)
        // cancel is laid out first because sure's position depends on cancel.top.
        cancel.layout((measuredWidth - cancel.measuredWidth) / 2, measuredHeight - 44.dp - cancel.measuredHeight, (measuredWidth - cancel.measuredWidth) / 2 + cancel.measuredWidth, measuredHeight - 44.dp)
        // sure sits 38.dp above cancel; for a cancel top of 600 and a height of 68, sure spans 600
        // - 38.dp - 68 to 600 - 38.dp.
        sure.layout((measuredWidth - sure.measuredWidth) / 2, cancel.top - 38.dp - sure.measuredHeight, (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth, cancel.top - 38.dp)
    }
}
