/*
 * Builds, in code, a phone-binding screen as a single ViewGroup with a white header, a back arrow,
 * a centred title, two input rows and a centred rounded confirm button. Children are created
 * lazily but all are forced into existence by the init block's addView calls. onMeasure gives some
 * children fixed sizes, measures everything, then sizes the header background from the measured
 * status bar and title. onLayout stacks everything top-down from those measured sizes, ignoring
 * the l/t/r/b arguments.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView8
import com.welvalor.wrongbook.view.ItemContentView9
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class PhoneActivityContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar: View by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle("绑定手机") }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_left_black); setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp()) } }
    /**
     * Added first in init so it is drawn beneath the status bar, back arrow and title that it
     * spans.
     */
    private val titleBackground: View by lazy { View(context).apply { setBackgroundColor(0xffffffff.toInt()) } }
    val phone: ItemContentView8 by lazy { ItemContentView8(context) }
    val password: ItemContentView9 by lazy { ItemContentView9(context) }
    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296CD6.toInt()
            setRadii(44f.getDp())
            gravity = Gravity.CENTER
            text = "确定"
        }
    }

    init {
        setBackgroundColor(0xfff3f3f3.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(phone)
        addView(password)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The superclass call sets this container's own measured size, which the header background
        // width reads below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes must be set before measureChildren so these two children are measured at
        // them rather than at their defaults.
        back.setLayoutParams(48.getDp(), 46.getDp())
        sure.setLayoutParams(580.getDp(), 88.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The header height depends on the status bar and title heights, so it can only be
        // computed after measureChildren and is then re-measured alone; e.g. heights 60 and 50
        // with 24dp as 24px give 60 + 50 + 48 = 158.
        titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.getDp() + 24.getDp()).also {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        statusBar.layout(left, top, measuredWidth, statusBar.measuredHeight)
        // Centres the title; with a width of 1080 and a title of 200, left = 440.
        left = (measuredWidth - title.measuredWidth) / 2
        top = statusBar.bottom + 24.getDp()
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)
        // Centres the arrow vertically on the title; integer division rounds down, and a taller
        // arrow gets a negative offset and starts above the title.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.getDp()
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)
        // The header always starts at the container's origin, covering the status bar, both 24dp
        // gaps and the title.
        titleBackground.layout(0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight)
        top = titleBackground.bottom + 14.getDp()
        bottom = top + phone.measuredHeight
        phone.layout(0, top, phone.measuredWidth, bottom)
        top = phone.bottom + 4.getDp()
        bottom = top + password.measuredHeight
        password.layout(0, top, password.measuredWidth, bottom)
        // The button is centred horizontally and placed a fixed 228dp below the password row.
        left = (measuredWidth - sure.measuredWidth) / 2
        top = password.bottom + 228.getDp()
        right = left + sure.measuredWidth
        bottom = top + sure.measuredHeight
        sure.layout(left, top, right, bottom)
    }
}
