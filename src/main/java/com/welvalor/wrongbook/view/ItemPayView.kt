/*
 * Builds a payment-method picker: a heading above two rows (ali and wx), each row showing an icon,
 * a label and a selector image. Both classes size and place their children by hand. onMeasure
 * measures every child and then adds fixed getDp gaps, and onLayout stacks the children top to
 * bottom using those measured sizes, so it relies on measurement having run first. Each row has a
 * fixed height and centres its three children vertically.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemPayView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f).toFloat())
            setTextColor(0XFF000000.toInt())
            text = "选择支付方式"
        }
    }

    val ali by lazy {
        ItemContentView(context).apply {
            icon.setBackgroundResource(R.drawable.ic_pay_ali)
            des.text = "支付宝"
            // Only the ali row is marked selected here, so it is the choice shown as selected when
            // the view first appears.
            selector.isSelected = true
        }
    }

    val wx by lazy {
        ItemContentView(context).apply {
            icon.setBackgroundResource(R.drawable.ic_pay_wechat)
            des.text = "微信支付"
        }
    }

    /**
     * Reading each lazy property here creates it, so once construction finishes all three children
     * exist and are attached in the order title, ali, wx.
     */
    init {
        addView(title)
        addView(ali)
        addView(wx)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width follows the parent's spec, but height is built from the children: title height T
        // plus getDp(28) plus getDp(86) for the ali row plus getDp(24), then getDp(10) plus
        // another getDp(86) only when wx is visible.
        var height = title.measuredHeight + getDp(28) + ali.measuredHeight + getDp(24)
        // The WeChat row only takes space while it is shown
        if (wx.visibility == VISIBLE) {
            height += getDp(10) + wx.measuredHeight
        }
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = getDp(30)
        var top = getDp(24)
        var right = left + title.measuredWidth
        var bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)

        // Rows start at the left edge and keep their measured width. The wx row is still placed
        // getDp(10) below ali when it is not visible, but a non-visible child is not drawn.
        top = bottom + getDp(28)
        left = 0
        right = left + ali.measuredWidth
        bottom = top + ali.measuredHeight
        ali.layout(left, top, right, bottom)

        top = bottom + getDp(10)
        left = 0
        right = left + wx.measuredWidth
        bottom = top + wx.measuredHeight
        wx.layout(left, top, right, bottom)
    }

    class ItemContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

        val icon by lazy {
            View(context)
        }

        val des by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f).toFloat())
                setTextColor(0XFF666666.toInt())
            }
        }

        val selector by lazy {
            AppCompatImageView(context).apply {
                setImageResource(R.drawable.selector_radio_button_blue)
                val padding = getDp(10)
                setPadding(padding, padding, padding, padding)
            }
        }

        init {
            addView(icon)
            addView(des)
            addView(selector)
        }

        /**
         * Height is always getDp(86), whatever the parent asks. Icon and selector sizes are set
         * before measureChildren so that the measure pass reads them, while des keeps the
         * wrap-content params it got from addView.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                getDp(86)
            )
            icon.setLayoutParams(getDp(54), getDp(54))
            selector.setLayoutParams(getDp(46), getDp(46))
            measureChildren(widthMeasureSpec, heightMeasureSpec)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var left = getDp(56)
            // Children are centred vertically, for example an 86-pixel row and a 54-pixel icon
            // give a top of (86 - 54) / 2 = 16.
            var top = (measuredHeight - icon.measuredHeight) / 2
            var right = left + icon.measuredWidth
            var bottom = top + icon.measuredHeight
            icon.layout(left, top, right, bottom)

            // The label starts getDp(26) past the icon's laid-out right edge, so the icon must be
            // placed before it.
            left = icon.right + getDp(26)
            top = (measuredHeight - des.measuredHeight) / 2
            right = left + des.measuredWidth
            bottom = top + des.measuredHeight
            des.layout(left, top, right, bottom)

            // The selector is aligned to the right edge
            right = measuredWidth - getDp(36)
            // Left is derived from the right edge, so the selector grows leftwards. A 46-pixel
            // selector in a 500-pixel row with a 36-pixel margin spans 418 to 464.
            top = (measuredHeight - selector.measuredHeight) / 2
            left = right - selector.measuredWidth
            bottom = top + selector.measuredHeight
            selector.layout(left, top, right, bottom)
        }

    }

}
