/*
 * Builds a fixed-layout subscription card: a background image with a title, discount badge, price
 * lines and pay button drawn over it, plus a selector icon and a terms hint in a strip below it.
 * Children are added once in init, sized in onMeasure and placed by hand in onLayout, where later
 * children are positioned from the title, the background and the pay button after those are laid
 * out. setInfo fills the price, renewal and discount texts after construction.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.web.WebActivity
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class MonthlyPayContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Sizes itself from its drawable's aspect ratio, so the card's height follows the background
     * artwork once onMeasure fixes its width.
     */
    private val backgroundView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.bg_pay_vip_info)
        }
    }
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.BLACK)
            text = "VIP-连续包年"
        }
    }
    private val discount by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFFEA0000.toInt())
            setPadding(10.dp, 0, 10.dp, 0)
            backgroundPaint.color = 0x00000000
            backgroundBorderPaint.color = 0xFFEA0000.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            setRadii(floatArrayOf(8f.dp, 8f.dp, 8f.dp, 8f.dp, 8f.dp, 8f.dp, 8f.dp, 8f.dp))
            gravity = Gravity.CENTER
        }
    }
    /**
     * Every character of the setInfo text gets an AbsoluteSizeSpan, so this size only shows before
     * setInfo runs.
     */
    private val price by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF462800.toInt())
        }
    }
    private val renewal by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xFF744508.toInt())
        }
    }
    /**
     * With 10dp padding on each side, the icon gets 28dp inside the 48dp box set in onMeasure.
     */
    val selector by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_ratio_button_brown)
            val padding = 10.dp
            setPadding(padding, padding, padding, padding)
        }
    }
    val selectorHint by lazy {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("已阅读并同意")
        val spannableString = SpannableString("《自动续费服务条款》")
        // Only the bracketed terms title is clickable, so only that part opens the web page.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.loadUrl(context, "https://terms.example/auto-renewal.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = 0xFFEA0000.toInt()
                ds.isUnderlineText = false
                ds.clearShadowLayer()
                ds.isFakeBoldText = true
            }
        }, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spannableString)
        spannableStringBuilder.append("开通后到期前24小时内发起续费，可随时在支付宝关闭续费扣款。")
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF744508.toInt())
            text = spannableStringBuilder
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
    val pay by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_pay_vip_monthly_pay)
        }
    }

    /**
     * Add order is draw order, so the background goes first and every other child draws over it.
     */
    init {
        addView(backgroundView)
        addView(title)
        addView(renewal)
        addView(discount)
        addView(price)
        addView(selector)
        addView(selectorHint)
        addView(pay)
    }

    /**
     * Params are reapplied on each measure pass before measureChildren; title, price and renewal
     * keep the WRAP_CONTENT defaults that addView gives them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        backgroundView.setLayoutParams(692.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        discount.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 36.dp)
        selector.setLayoutParams(48.dp, 48.dp)
        selectorHint.setLayoutParams(600.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        pay.setLayoutParams(236.dp, 76.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The 90dp below the background holds the selector row, which starts 34dp under it and is
        // 48dp tall, ending 82dp down.
        setMeasuredDimension(backgroundView.measuredWidth, backgroundView.measuredHeight + 90.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // viewRight and viewLeft are reused as scratch coordinates; here viewRight is the
        // background's bottom and viewLeft its right edge.
        var viewBottom = 0
        var viewRight = viewBottom + backgroundView.measuredHeight
        var viewLeft = viewBottom + backgroundView.measuredWidth
        backgroundView.layout(viewBottom, viewBottom, viewLeft, viewRight)

        viewRight = 40.dp + title.measuredHeight
        viewLeft = 30.dp + title.measuredWidth
        title.layout(30.dp, 40.dp, viewLeft, viewRight)

        // Centers the badge on the title row and right-aligns it 32dp inside the background; with
        // a 40px title and a 36px badge its top is title.top + 2.
        viewRight = title.top + (title.measuredHeight - discount.measuredHeight) / 2
        viewLeft = backgroundView.right - 32.dp
        discount.layout(viewLeft - discount.measuredWidth, viewRight, viewLeft, discount.measuredHeight + viewRight)

        viewRight = backgroundView.bottom - 34.dp
        viewLeft = (measuredWidth - pay.measuredWidth) / 2
        pay.layout(viewLeft, viewRight - pay.measuredHeight, viewLeft + pay.measuredWidth, viewRight)

        // Centers price, a 6dp gap and renewal as one block between title bottom and pay top;
        // taking 6dp as 6px, title bottom 100, pay top 400 and heights 60 and 30 give 100 + (400 -
        // 100 - 60 - 30 - 6) / 2 = 202.
        viewRight = title.bottom + (pay.top - title.bottom - price.measuredHeight - renewal.measuredHeight - 6.dp) / 2
        viewLeft = (measuredWidth - price.measuredWidth) / 2
        price.layout(viewLeft, viewRight, viewLeft + price.measuredWidth, viewRight + price.measuredHeight)

        val renewalTop = viewRight + price.measuredHeight + 6.dp
        viewLeft = (measuredWidth - renewal.measuredWidth) / 2
        renewal.layout(viewLeft, renewalTop, viewLeft + renewal.measuredWidth, renewal.measuredHeight + renewalTop)

        val selectorTop = backgroundView.bottom + 34.dp
        val selectorLeft = 22.dp
        selector.layout(
            selectorLeft,
            selectorTop,
            selectorLeft + selector.measuredWidth,
            selectorTop + selector.measuredHeight
        )

        // A hint taller than the 48dp selector gets a negative offset and rises above the
        // selector's top.
        val selectorHintTop = selector.top + (selector.measuredHeight - selectorHint.measuredHeight) / 2
        val selectorHintLeft = selector.right + 4.dp
        selectorHint.layout(
            selectorHintLeft,
            selectorHintTop,
            selectorHintLeft + selectorHint.measuredWidth,
            selectorHintTop + selectorHint.measuredHeight
        )
    }

    /**
     * The span offsets below depend on this exact format: with currentPrice "98" and originalPrice
     * "198", the text is "¥ 98/年  原价198元"; the color changes at index 7 and the 44dp size gives
     * way to size 26dp and strikethrough at index 8.
     */
    fun setInfo(currentPrice: String, originalPrice: String, renewalPrice: String, discount: String) {
        val priceValue = "¥ $currentPrice/年  原价${originalPrice}元"
        val priceContent = SpannableString(priceValue).apply {
            // Index 0 is the sign, 1 a space, the amount starts at 2, then a slash, the year
            // character and two spaces, so length + 5 is the second space.
            setSpan(
                ForegroundColorSpan(0xFF462800.toInt()),
                0,
                currentPrice.length + 5,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(0xFFB07424.toInt()),
                currentPrice.length + 5,
                priceValue.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(28.dp, false),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(44.dp, false),
                1,
                currentPrice.length + 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(26.dp, false),
                currentPrice.length + 6,
                priceValue.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StrikethroughSpan(),
                currentPrice.length + 6,
                priceValue.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        price.text = priceContent
        renewal.text = "到期自动续费${renewalPrice}元/年，可随时取消"
        // The bare name is the parameter, so this. is needed to reach the badge view.
        this.discount.text = "限时${discount}折"
    }
}
