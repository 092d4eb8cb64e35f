/*
 * Builds the feedback screen as one custom ViewGroup that creates its children lazily, adds them
 * in init, then sizes and positions them by hand. onMeasure fixes the sizes of the back arrow,
 * both input boxes and the submit button, measures every child, and then sizes the white header
 * band from the status bar and title heights it just measured. onLayout stacks the children top to
 * bottom, each placed from the edge of one laid out before it, so the order of the layout calls
 * matters.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView22
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class FeedbackActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Its height is whatever its own layout params produce when measured; the title, back arrow
     * and header band all shift down by it.
     */
    val statusBar by lazy { View(context) }

    val title by lazy {
        AppCompatTextView(context).setTitle("意见反馈")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * Added first in init, so it draws behind the status bar, back arrow and title that overlap
     * it.
     */
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }

    val content by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(-16711423)
            setHintTextColor(-6645094)
            setCursorDrawable()
            gravity = Gravity.START
            hint = "您的宝贵意见，就是我们前进的源泉"
            setPadding(20.dp, 20.dp, 20.dp, 20.dp)
            // Caps input at 200 characters, the same figure shown as the denominator in limit.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
            background = RoundRectDrawable(Color.WHITE, 10f.dp)
        }
    }

    val limit by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(-6645094)
            // Starts at zero of the 200-character cap that content enforces.
            text = "0/200"
        }
    }

    val contact by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(-16711423)
            setHintTextColor(-6645094)
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            hint = "请留下您的联系方式"
            // The right padding is far wider than the others so typed text stops short of
            // contactHint, which onLayout places inside this field's right edge.
            setPadding(20.dp, 20.dp, 106.dp, 20.dp)
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
            background = RoundRectDrawable(Color.WHITE, 10f.dp)
        }
    }
    private val contactHint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(-6645094)
            text = "（选填）"
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(-1)
            // Fill color and corner radius go through MyTextView's own backgroundPaint and
            // setRadii rather than a background drawable.
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "提交"
        }
    }

    val assistant by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_feedback_assistant)
            des.text = "巧学助理"
            content.text = "QQ：123456789"
        }
    }
    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xff999999.toInt())
            text = "紧急问题请添加巧学助理QQ反馈"
        }
    }

    /**
     * Add order is draw order: the header band comes first so every later child paints over it.
     */
    init {
        setBackgroundColor(0xfff3f3f3.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(limit)
        addView(contact)
        addView(contactHint)
        addView(sure)
        addView(assistant)
        addView(hint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets this view's measured size, whose measuredWidth is read below for the header band
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are assigned before measureChildren so each of these children is measured to
        // exactly these dimensions.
        back.setLayoutParams(48.dp, 46.dp)
        content.setLayoutParams(640.dp, 400.dp)
        contact.setLayoutParams(640.dp, 104.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        // Measures every child, including the header band with its old params; it is measured
        // again just below once the status bar and title heights are known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The title background covers the status bar and the title with its vertical margins
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            statusBar.measuredHeight
        )
        // Centered horizontally, 24dp below the status bar; that 24dp is one of the two margins
        // added to the header band height in onMeasure. With width 720 and title width 200, left
        // is 260.
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight,
        )
        // Vertically centered on the title: a 60px title and a 46px arrow give an offset of 7px
        // from title.top.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight,
        )
        // Spans from the top through the title plus 48dp, so its bottom is the anchor for
        // everything below the header.
        titleBackground.layout(
            0,
            0,
            0 + titleBackground.measuredWidth,
            0 + titleBackground.measuredHeight,
        )
        content.layout(
            40.dp,
            titleBackground.bottom + 30.dp,
            40.dp + content.measuredWidth,
            titleBackground.bottom + 30.dp + content.measuredHeight,
        )
        // Right-aligned 64dp in from this view's right edge, 26dp under the content box.
        limit.layout(
            measuredWidth - 64.dp - limit.measuredWidth,
            content.bottom + 26.dp,
            measuredWidth - 64.dp,
            content.bottom + 26.dp + limit.measuredHeight,
        )
        contact.layout(
            40.dp,
            limit.bottom + 26.dp,
            40.dp + contact.measuredWidth,
            limit.bottom + 26.dp + contact.measuredHeight,
        )
        // Sits 10dp inside the contact field's right edge, within its wide right padding, and is
        // vertically centered on the field.
        contactHint.layout(
            contact.right - 10.dp - contactHint.measuredWidth,
            contact.top + (contact.measuredHeight - contactHint.measuredHeight) / 2,
            contact.right - 10.dp,
            contact.top + (contact.measuredHeight - contactHint.measuredHeight) / 2 + contactHint.measuredHeight,
        )
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2,
            contact.bottom + 38.dp,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
            contact.bottom + 38.dp + sure.measuredHeight,
        )
        // Starts at x = 0 and uses its own measured width, 106dp below the submit button.
        assistant.layout(
            0,
            sure.bottom + 106.dp,
            0 + assistant.measuredWidth,
            sure.bottom + 106.dp + assistant.measuredHeight,
        )
        // Centered horizontally, 18dp below the assistant row; it is the last child and closes the
        // top-to-bottom chain.
        hint.layout(
            (measuredWidth - hint.measuredWidth) / 2,
            assistant.bottom + 18.dp,
            (measuredWidth - hint.measuredWidth) / 2 + hint.measuredWidth,
            assistant.bottom + 18.dp + hint.measuredHeight,
        )
    }
}
