/*
 * Builds a fixed, hand-positioned screen for entering a phone number and a four-digit code, with a
 * header row, three hint labels, a phone field, four code cells and a loading badge. All children
 * are created and added once in init. onMeasure gives some of them fixed dp sizes and then sizes a
 * header backdrop from the measured status bar and title. onLayout then places each child from the
 * one above it, with dp offsets and no layout params. Callers reach the public views directly to
 * set text, visibility and listeners.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * Children never pass through layout params for positioning; every rectangle is computed in
 * onLayout, so adding a child means adding it in init and laying it out there too.
 */
class CodeActivityContainer(context: Context, attrs: AttributeSet? = null) :
        ViewGroup(context, attrs) {
    /**
     * White strip behind the status bar and title row; it is added first, so it draws beneath them
     * even though it is laid out after them.
     */
    private val titleBackground: View by lazy {
        View(context).apply { setBackgroundColor(Color.WHITE) }
    }
    val statusBar: View by lazy {
        View(context)
    }
    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("")
    }
    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
        }
    }
    /**
     * Starts GONE. measureChildren skips GONE children, so while hidden it keeps its last measured
     * size (zero before it is ever measured) and is laid out empty at the right edge.
     */
    val quick: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.getDp())
            setTextColor(0xff296cd6.toInt())
            val dp = 10.getDp()
            setPadding(dp, dp, dp, dp)
            text = "一键登录"
            visibility = View.GONE
        }
    }

    val hint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 52f.getDp())
            setTextColor(0xff000000.toInt())
            text = "请输入4位验证码"
        }
    }
    val hint2: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp())
            setTextColor(0xff666666.toInt())
        }
    }
    /**
     * Has no text or text color here; the 10dp padding makes its bounds larger than its text.
     */
    val hint3: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp())
            val dp = 10.getDp()
            setPadding(dp, dp, dp, dp)
        }
    }

    val phone: AppCompatEditText by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.getDp())
            setTextColor(0xff010001.toInt())
            setHintTextColor(0xff999999.toInt())
            setSingleLine()
            setCursorDrawable()
            inputType = InputType.TYPE_CLASS_NUMBER
            // The field accepts digits only, and at most 11 characters; typed or pasted text
            // beyond that is cut off by the filter.
            filters = arrayOf(InputFilter.LengthFilter(11))
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            background = null
            isFocusable = true
            // Focus is requested when the lazy value is first built, which happens in init when
            // the view is added.
            requestFocus()
        }
    }

    /**
     * Same rectangle as phone and added after it, so it paints white over the field while the
     * field can still hold focus and text.
     */
    val phoneMask: View by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }

    val code1: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f.getDp())
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            // Each cell gets its own drawable as an underline, 88dp wide and 2dp tall, drawn 10dp
            // below the text.
            val drawable = RoundRectDrawable(0xffe4e4e4.toInt())
            compoundDrawablePadding = 10.getDp()
            drawable.setBounds(0, 0, 88.getDp(), 2.getDp())
            setCompoundDrawables(null, null, null, drawable)
        }
    }
    val code2: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f.getDp())
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            val drawable = RoundRectDrawable(0xffe4e4e4.toInt())
            compoundDrawablePadding = 10.getDp()
            drawable.setBounds(0, 0, 88.getDp(), 2.getDp())
            setCompoundDrawables(null, null, null, drawable)
        }
    }
    val code3: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f.getDp())
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            val drawable = RoundRectDrawable(0xffe4e4e4.toInt())
            compoundDrawablePadding = 10.getDp()
            drawable.setBounds(0, 0, 88.getDp(), 2.getDp())
            setCompoundDrawables(null, null, null, drawable)
        }
    }
    val code4: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f.getDp())
            setTextColor(0xff000000.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            val drawable = RoundRectDrawable(0xffe4e4e4.toInt())
            compoundDrawablePadding = 10.getDp()
            drawable.setBounds(0, 0, 88.getDp(), 2.getDp())
            setCompoundDrawables(null, null, null, drawable)
        }
    }
    /**
     * Starts INVISIBLE rather than GONE, so it is still measured and laid out and can be shown
     * without a new layout pass.
     */
    val loading: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 33f.getDp())
            setTextColor(0xffffffff.toInt())
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            background = RoundRectDrawable(0x80000000.toInt(), 10f.getDp())
            visibility = View.INVISIBLE
        }
    }

    /**
     * Reading each lazy property here builds all the views at construction. The addView order sets
     * drawing order, from the backdrop first to loading last, on top.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(quick)
        addView(hint)
        addView(hint2)
        addView(hint3)
        addView(phone)
        // phoneMask must stay after phone and before the code cells, or it would hide the cells or
        // fail to cover the field.
        addView(phoneMask)
        addView(code1)
        addView(code2)
        addView(code3)
        addView(code4)
        addView(loading)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ViewGroup's default sets this container's own size from the specs; measuredWidth is read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These fixed dp sizes are applied before measureChildren so those four children are
        // measured at these sizes.
        back.setLayoutParams(48.getDp(), 46.getDp())
        phone.setLayoutParams(600.getDp(), 106.getDp())
        phoneMask.setLayoutParams(600.getDp(), 106.getDp())
        loading.setLayoutParams(522.getDp(), 88.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This must follow measureChildren, because it reads the measured heights of statusBar and
        // title. Example: status bar 50px, title 40px and 24dp = 24px give a backdrop 50 + 40 + 24
        // + 24 = 138px tall and as wide as the container.
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.getDp() + 24.getDp()),
                widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // 表头
        val titleT = statusBar.bottom + 24.getDp()
        // The title is centred horizontally, 24dp below the status bar.
        val titleB = titleT + title.measuredHeight
        val titleL = (measuredWidth - title.measuredWidth) / 2
        val titleR = titleL + title.measuredWidth
        title.layout(titleL, titleT, titleR, titleB)

        // back and quick are both centred vertically on the title row, each inset 38dp from its
        // side.
        val backT = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backB = backT + back.measuredHeight
        val backL = 38.getDp()
        val backR = backL + back.measuredWidth
        back.layout(backL, backT, backR, backB)

        val quickT = title.top + (title.measuredHeight - quick.measuredHeight) / 2
        val quickB = quickT + quick.measuredHeight
        val quickR = measuredWidth - 38.getDp()
        val quickL = quickR - quick.measuredWidth
        quick.layout(quickL, quickT, quickR, quickB)

        // titleBackground
        val titleBackgroundT = 0
        // The bottom lands 24dp below the title, because the measured height already holds 24dp
        // above and 24dp below the title.
        val titleBackgroundB = titleBackgroundT + titleBackground.measuredHeight
        val titleBackgroundL = 0
        val titleBackgroundR = titleBackgroundL + titleBackground.measuredWidth
        titleBackground.layout(titleBackgroundL, titleBackgroundT, titleBackgroundR, titleBackgroundB)

        // 提示
        val hintT = titleBackgroundB + 48.getDp()
        // The hint column starts 48dp under the backdrop; the labels share a 60dp left edge.
        val hintB = hintT + hint.measuredHeight
        val hintL = 60.getDp()
        val hintR = hintL + hint.measuredWidth
        hint.layout(hintL, hintT, hintR, hintB)

        val hint2T = hintB + 28.getDp()
        val hint2B = hint2T + hint2.measuredHeight
        val hint2L = 60.getDp()
        val hint2R = hint2L + hint2.measuredWidth
        hint2.layout(hint2L, hint2T, hint2R, hint2B)

        // hint3 sits on the same row as hint2, right-aligned 56dp from the edge and centred on
        // hint2's height.
        val hint3T = hint2.top + (hint2.measuredHeight - hint3.measuredHeight) / 2
        val hint3B = hint3T + hint3.measuredHeight
        val hint3R = measuredWidth - 56.getDp()
        val hint3L = hint3R - hint3.measuredWidth
        hint3.layout(hint3L, hint3T, hint3R, hint3B)

        // 输入框
        val phoneT = hint2.bottom + 70.getDp()
        // The field sits 70dp under hint2 at its fixed 600 by 106dp size; phoneMask reuses the
        // same rectangle.
        val phoneB = phoneT + phone.measuredHeight
        val phoneL = 60.getDp()
        val phoneR = phoneL + phone.measuredWidth
        phone.layout(phoneL, phoneT, phoneR, phoneB)
        phoneMask.layout(phoneL, phoneT, phoneR, phoneB)

        // The cells are bottom-aligned with the field, so their underlines line up near its bottom
        // edge. Every cell's top uses code1's measured height.
        val code1T = phone.bottom - code1.measuredHeight
        val code1B = phone.bottom
        val code1L = 60.getDp()
        val code1R = code1L + code1.measuredWidth
        code1.layout(code1L, code1T, code1R, code1B)

        val code2T = phone.bottom - code1.measuredHeight
        val code2B = phone.bottom
        // Each cell starts 82dp after the one before. Example: with cells 88dp wide, the left
        // edges fall at 60, 230, 400 and 570dp and code4 ends at 658dp, inside the field's 60 to
        // 660dp span.
        val code2L = code1R + 82.getDp()
        val code2R = code2L + code2.measuredWidth
        code2.layout(code2L, code2T, code2R, code2B)

        val code3T = phone.bottom - code1.measuredHeight
        val code3B = phone.bottom
        val code3L = code2R + 82.getDp()
        val code3R = code3L + code3.measuredWidth
        code3.layout(code3L, code3T, code3R, code3B)

        val code4T = phone.bottom - code1.measuredHeight
        val code4B = phone.bottom
        val code4L = code3R + 82.getDp()
        val code4R = code4L + code4.measuredWidth
        code4.layout(code4L, code4T, code4R, code4B)

        // 加载
        val loadingT = 780.getDp()
        // The loading badge has a fixed top of 780dp from this view's top, whatever the heights
        // above it.
        val loadingB = loadingT + loading.measuredHeight
        // It is centred horizontally: a 720px-wide container and a 522px badge give a left edge of
        // 99px.
        val loadingL = (measuredWidth - loading.measuredWidth) / 2
        val loadingR = loadingL + loading.measuredWidth
        loading.layout(loadingL, loadingT, loadingR, loadingB)
    }
}
