/*
 * Lays out a phone-binding screen on a light grey page: a status-bar spacer, a centred title with
 * a back arrow, a white header band, a phone field, a password field and a rounded blue confirm
 * button. Sizes are settled in onMeasure in two passes because the header band's height depends on
 * the measured heights of the status bar and the title. onLayout then places the views top to
 * bottom, each offset from the bottom edge of the one before it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView5
import com.welvalor.wrongbook.view.ItemContentView6
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class BindingActivityContainer(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {
    val statusBar by lazy { View(context) }
    val title by lazy {
        AppCompatTextView(context).setTitle("绑定手机")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    /**
     * Added first, so it is drawn beneath the status bar, back arrow and title that it sits
     * behind.
     */
    private val titleBackground by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    val phone by lazy { ItemContentView5(context) }
    val password by lazy { ItemContentView6(context) }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(44f.dp)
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
        // super.onMeasure sets this container's own size from the specs, and the header band's
        // width is read from that size below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        // Must run before the band is sized, so that statusBar and title already have measured
        // heights to add up.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Band height is the status bar plus the title plus 24dp above and 24dp below the title.
        // For example, a 50px status bar and a 40px title give 90px plus 48dp.
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.apply {
            val l1 = 0
            val t1 = 0
            val r1 = this@BindingActivityContainer.measuredWidth
            val b1 = measuredHeight
            layout(l1, t1, r1, b1)
        }
        title.apply {
            val top = statusBar.bottom + 24.dp
            val bottom = top + measuredHeight
            val left = (this@BindingActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        back.apply {
            // Centres the arrow vertically on the title. A 40px title and a 46px arrow give top =
            // title.top - 3.
            val top = title.top + (title.measuredHeight - measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = 38.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        // Starts at the container's top, covers the status bar and ends 24dp below the title, as
        // its measured height dictates.
        titleBackground.apply {
            val l1 = 0
            val t1 = 0
            val r1 = l1 + measuredWidth
            val b1 = t1 + measuredHeight
            layout(l1, t1, r1, b1)
        }
        phone.apply {
            // The form fields start 14dp below the band and keep their own measured width,
            // starting from the left edge.
            val top = titleBackground.bottom + 14.dp
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        password.apply {
            val top = phone.bottom + 4.dp
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        sure.apply {
            // The confirm button sits 228dp below the password field rather than being pinned to
            // the bottom edge.
            val top = password.bottom + 228.dp
            val bottom = top + measuredHeight
            val left = (this@BindingActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
