/*
 * Builds a fixed dialog card from five child views and positions them by hand. Each child is a
 * lazy property, created when the init block first touches it and adds it, so all five exist once
 * construction ends. onMeasure takes the container's own size from the incoming specs, gives each
 * child a fixed or content-based size, and measures it. onLayout then stacks the title and message
 * from the top and pins the two buttons to the bottom corners. It also lays the rounded background
 * as a full-width band that starts below the top edge.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class LQHYDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_dialog_lqhy_title)
        }
    }

    val text: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(36f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "恭喜您获得\n免费领取7天VIP福利"
        }
    }

    val cancel: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(-0xd6932a)
            backgroundPaint.color = -0x1
            backgroundBorderPaint.color = -0xd6932a
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(10f))
            gravity = Gravity.CENTER
            text = "下次吧"
        }
    }

    val sure: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(-0x1)
            backgroundPaint.color = -0xd6932a
            backgroundBorderPaint.color = -0xd6932a
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(10f))
            gravity = Gravity.CENTER
            text = "前去领取"
        }
    }

    val background_2: View by lazy {
        View(context).apply {
            background = RoundRectDrawable(Color.WHITE, getDp(20f))
        }
    }

    /**
     * The background is added first so it draws beneath the other children. Being clickable, the
     * container takes touches that land on its empty areas rather than letting them reach views
     * behind it.
     */
    init {
        isClickable = true
        addView(background_2)
        addView(title)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    /**
     * super.onMeasure must run first, because the background's width is copied from measuredWidth.
     * The value -2 matches WRAP_CONTENT, so the title and text take the height of their content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        title.setLayoutParams(getDp(192), -2)
        text.setLayoutParams(getDp(520), -2)
        cancel.setLayoutParams(getDp(200), getDp(70))
        sure.setLayoutParams(getDp(200), getDp(70))
        background_2.setLayoutParams(measuredWidth, getDp(512))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The container's own height comes from its measure spec. The buttons follow the bottom edge,
     * while the title and text are placed down from the top, so the gap between them grows or
     * shrinks with that height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        var left = 0
        var right = 0
        var bottom = 0
        bottom = top + title.measuredHeight
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)
        top = bottom + getDp(80)
        bottom = top + text.measuredHeight
        left = (measuredWidth - text.measuredWidth) / 2
        right = left + text.measuredWidth
        text.layout(left, top, right, bottom)
        // Both buttons share this top and bottom, so they sit on one row, each inset the same
        // distance from its side.
        bottom = measuredHeight - getDp(54)
        top = bottom - cancel.measuredHeight
        left = getDp(50)
        right = left + cancel.measuredWidth
        cancel.layout(left, top, right, bottom)
        right = measuredWidth - getDp(50)
        left = right - sure.measuredWidth
        sure.layout(left, top, right, bottom)
        // The background starts below the top edge, so the upper part of the title sits above the
        // white card.
        top = getDp(88)
        bottom = top + background_2.measuredHeight
        right = background_2.measuredWidth
        background_2.layout(0, top, right, bottom)
    }
}
