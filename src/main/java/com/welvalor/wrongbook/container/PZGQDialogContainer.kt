package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * White rounded panel that stacks its children in one horizontally centered column below a
 * heading, with a close button pinned to the top-right corner; every position is a fixed offset in
 * getDp units.
 */
class PZGQDialogContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Built on first access, which the init block triggers, so every child exists once
     * construction ends.
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_brown)
            val padding = getDp(10)
            // This padding sits inside the 48 square set in onMeasure, so the touch area is larger
            // than the drawn icon.
            setPadding(padding, padding, padding, padding)
        }
    }

    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            setText("正在使用【普通模式】处理试卷")
        }
    }

    val pt by lazy {
        MyImageView(context).apply {
            setBackgroundResource(R.drawable.ic_core_dialog_pzgq_pt)
        }
    }

    val gq by lazy {
        MyImageView(context).apply {
            setBackgroundResource(R.drawable.ic_core_dialog_pzgq_gq)
        }
    }

    val bzxs by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            val padding = getDp(10)
            setPadding(padding, padding, padding, padding)
            setText("不再显示")
            val collectDrawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.selector_check_box_blue2,
                null
            )
            if (collectDrawable != null) {
                compoundDrawablePadding = getDp(12)
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the check box has zero size; if the drawable is null the label shows without
                // it.
                collectDrawable.setBounds(0, 0, getDp(26), getDp(26))
                setCompoundDrawables(collectDrawable, null, null, null)
            }
        }
    }

    val bqhgq by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFF134AFD.toInt(), getDp(10f))
            setText("切换至高清模式")
        }
    }

    val bjxpt by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xFF999999.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFFE3E3E3.toInt(), getDp(10f))
            setText("继续用普通模式")
        }
    }

    init {
        background = RoundRectDrawable(Color.WHITE, getDp(36f))
        // Adding order is drawing order, so close, added last, draws over any child it overlaps.
        addView(text)
        addView(pt)
        addView(gq)
        addView(bzxs)
        addView(bqhgq)
        addView(bjxpt)
        addView(close)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // setLayoutParams returns the view here so it can be passed to measureChild, and the
        // params are reassigned on every measure pass; -2 is WRAP_CONTENT, so pt and gq take their
        // height from content at a fixed width.
        measureChild(close.setLayoutParams(getDp(48), getDp(48)), widthMeasureSpec, heightMeasureSpec)
        measureChild(pt.setLayoutParams(getDp(508), -2), widthMeasureSpec, heightMeasureSpec)
        measureChild(gq.setLayoutParams(getDp(508), -2), widthMeasureSpec, heightMeasureSpec)
        measureChild(bqhgq.setLayoutParams(getDp(314), getDp(80)), widthMeasureSpec, heightMeasureSpec)
        measureChild(bjxpt.setLayoutParams(getDp(314), getDp(80)), widthMeasureSpec, heightMeasureSpec)

        // Measures every child again, including text and bzxs, which keep the wrap-content params
        // that addView gives them by default.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The gaps mirror the offsets in onLayout, plus 36 below the last button. Example in getDp
        // units: pt and gq at 200 each, bzxs at 50 and both buttons at 80 give
        // 134+200+20+200+18+50+28+80+32+80+36 = 878. heightMeasureSpec is not consulted, so the
        // height comes only from the children.
        val height = getDp(134) + pt.measuredHeight + getDp(20) + gq.measuredHeight +
                getDp(18) + bzxs.measuredHeight + getDp(28) + bqhgq.measuredHeight +
                getDp(32) + bjxpt.measuredHeight + getDp(36)
        // Takes the spec size for EXACTLY or AT_MOST and falls back to the suggested minimum width
        // only when the spec is UNSPECIFIED.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // text is not part of the height sum; it sits in the band between 72 and 134, where pt
        // starts.
        var top = getDp(72)
        var bottom = top + text.measuredHeight
        var left = (measuredWidth - text.measuredWidth) / 2
        var right = left + text.measuredWidth
        text.layout(left, top, right, bottom)

        // Anchored 22 from the top and 30 from the right edge, independent of the column below.
        top = getDp(22)
        bottom = top + close.measuredHeight
        right = measuredWidth - getDp(30)
        left = right - close.measuredWidth
        close.layout(left, top, right, bottom)

        top = getDp(134)
        bottom = top + pt.measuredHeight
        left = (measuredWidth - pt.measuredWidth) / 2
        right = left + pt.measuredWidth
        pt.layout(left, top, right, bottom)

        // Each later child starts a fixed gap below the previous child's bottom and is centered by
        // halving the leftover width, matching the sum in onMeasure.
        top = bottom + getDp(20)
        bottom = top + gq.measuredHeight
        left = (measuredWidth - gq.measuredWidth) / 2
        right = left + gq.measuredWidth
        gq.layout(left, top, right, bottom)

        top = bottom + getDp(18)
        bottom = top + bzxs.measuredHeight
        left = (measuredWidth - bzxs.measuredWidth) / 2
        right = left + bzxs.measuredWidth
        bzxs.layout(left, top, right, bottom)

        top = bottom + getDp(28)
        bottom = top + bqhgq.measuredHeight
        left = (measuredWidth - bqhgq.measuredWidth) / 2
        right = left + bqhgq.measuredWidth
        bqhgq.layout(left, top, right, bottom)

        top = bottom + getDp(32)
        bottom = top + bjxpt.measuredHeight
        left = (measuredWidth - bjxpt.measuredWidth) / 2
        right = left + bjxpt.measuredWidth
        bjxpt.layout(left, top, right, bottom)
    }
}
