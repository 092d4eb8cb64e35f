/*
 * Builds a full-screen purchase page as a custom ViewGroup with absolute positioning and no layout
 * XML. The page has a white header strip holding the status bar spacer, back arrow, centered title
 * and an optional detail link. Below it sit three white bands: the balance, the purchase options
 * and the payment buttons. Hint lines follow under the bands. Every child is created lazily, and
 * init adds them all, so they exist once construction ends. onMeasure assigns fixed sizes and then
 * measures. onLayout places children in order, each one offset from siblings already placed, so
 * reordering its blocks changes the positions.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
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
import com.welvalor.wrongbook.view.BorderTextView8
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class PayStudyActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * statusBar gets no size here, so its height is whatever its layout params give when
     * measureChildren runs. The header and everything below it are offset from its bottom.
     */
    val statusBar: View by lazy { View(context) }

    val title: TextView by lazy { AppCompatTextView(context).setTitle("我的巧学点") }
    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(
                16.dp, 8.dp, 16.dp, 8.dp
            )
        }
    }
    /**
     * Starts GONE. measureChildren skips GONE children, so until it is shown its measured size
     * stays zero and onLayout collapses it to a point 38dp from the right edge.
     */
    val detail: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
            setTextColor(0xFF296CD6.toInt())
            setPadding(
                10.dp, 10.dp, 10.dp, 10.dp
            )
            text = "巧学点明细"
            visibility = View.GONE
        }
    }

    /**
     * Plain white views drawn behind the content. They only paint, and the grey container
     * background shows through the gaps between them.
     */
    private val titleBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    private val studyBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    private val typeBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    private val payBackground: View by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }

    val sign: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "剩余巧学点"
        }
    }
    /**
     * No text is set here. It is centered both ways inside studyBackground, so its position
     * follows whatever text is later assigned.
     */
    val studyPoint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 42f.dp)
            setTextColor(Color.BLACK)
        }
    }
    val sign2: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "购买巧学点数量"
        }
    }
    /**
     * The three option views share size, radius, border and text size and differ only in colors.
     * This one is filled with the accent color, while the other two are white with grey text and
     * border.
     */
    val studyType: BorderTextView8 by lazy {
        BorderTextView8(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            setRadii(28f.dp)
            gravity = Gravity.CENTER
        }
    }
    val studyType2: BorderTextView8 by lazy {
        BorderTextView8(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f.dp)
            setTextColor(0xFF666666.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF666666.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            setRadii(28f.dp)
            gravity = Gravity.CENTER
        }
    }
    val studyType3: BorderTextView8 by lazy {
        BorderTextView8(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f.dp)
            setTextColor(0xFF666666.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF666666.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            setRadii(28f.dp)
            gravity = Gravity.CENTER
        }
    }
    /**
     * No text is set here. onLayout centers it horizontally 58dp below the option row inside
     * typeBackground.
     */
    val payHint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
        }
    }
    /**
     * payALI and payWX are styled identically and stacked vertically inside payBackground.
     */
    val payALI: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "支付宝支付"
        }
    }
    val payWX: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "微信支付"
        }
    }
    val hintIcon: View by lazy { View(context).apply { setBackgroundResource(R.drawable.ic_pay_study_hint) } }

    val hint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            text = "1、易错题课程和真题试卷属于增值服务，需要单独购买"
        }
    }

    /**
     * Laid out directly under hint with no gap and the same left edge, so it reads as a
     * continuation of hint's line.
     */
    val hint2: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            text = "巧学点兑换；"
        }
    }
    val hint3: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            text = "2、虚拟产品一经售出，概不退款，请谨慎购买。"
        }
    }

    /**
     * addView order is drawing order. The backgrounds go in before the views placed over them, so
     * text and buttons draw on top of the white strips rather than beneath them.
     */
    init {
        setBackgroundColor(0xFFF3F3F3.toInt())

        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(detail)

        addView(studyBackground)
        addView(typeBackground)
        addView(payBackground)

        addView(sign)
        addView(studyPoint)
        addView(sign2)
        addView(studyType)
        addView(studyType2)
        addView(studyType3)
        addView(payHint)
        addView(payALI)
        addView(payWX)
        addView(hintIcon)
        addView(hint)
        addView(hint2)
        addView(hint3)
    }

    /**
     * super.onMeasure runs first so that measuredWidth is valid for the full-width band params set
     * below. The params are reassigned on every pass with fixed sizes, except the bands' widths,
     * which follow this view's width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        studyBackground.setLayoutParams(measuredWidth, 260.dp)
        typeBackground.setLayoutParams(measuredWidth, 280.dp)
        payBackground.setLayoutParams(measuredWidth, 296.dp)

        studyType.setLayoutParams(210.dp, 56.dp)
        studyType2.setLayoutParams(210.dp, 56.dp)
        studyType3.setLayoutParams(210.dp, 56.dp)
        payALI.setLayoutParams(580.dp, 88.dp)
        payWX.setLayoutParams(580.dp, 88.dp)
        hintIcon.setLayoutParams(34.dp, 34.dp)

        // titleBackground is measured here with its params from the previous pass, or none on the
        // first pass. It is measured again below once the status bar and title have sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The title background covers the status bar and the padded title row
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    /**
     * l, t, r and b are ignored, and children are placed in this view's own coordinates starting
     * at 0. top, bottom, left and right act as running cursors, so many blocks depend on the
     * values the block before them left behind.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var bottom: Int
        var left: Int
        var right: Int
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // The title sits 24dp below the status bar. This matches the 24dp + 24dp in onMeasure, so
        // the white header extends 24dp below the title as well.
        top = statusBar.bottom + 24.dp
        bottom = top + title.measuredHeight
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centers the back arrow on the title row. For example, with a title 40 high and an arrow
        // 46 high, the arrow's top is title.top - 3.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.top + (title.measuredHeight - detail.measuredHeight) / 2
        bottom = top + detail.measuredHeight
        right = measuredWidth - 38.dp
        left = right - detail.measuredWidth
        detail.layout(left, top, right, bottom)

        // The header background starts at 0 so it also covers the status bar. right is set to its
        // measured width, which is this view's width, and that value is reused for the three bands
        // below.
        top = 0
        bottom = top + titleBackground.measuredHeight
        right = 0 + titleBackground.measuredWidth
        titleBackground.layout(0, top, right, bottom)

        // The bands are stacked with a 14dp gap under the header and 4dp gaps between them.
        top = bottom + 14.dp
        bottom = top + studyBackground.measuredHeight
        studyBackground.layout(0, top, right, bottom)

        top = bottom + 4.dp
        bottom = top + typeBackground.measuredHeight
        typeBackground.layout(0, top, right, bottom)

        top = bottom + 4.dp
        bottom = top + payBackground.measuredHeight
        payBackground.layout(0, top, right, bottom)

        top = studyBackground.top + 24.dp
        bottom = top + sign.measuredHeight
        left = 38.dp
        right = left + sign.measuredWidth
        sign.layout(left, top, right, bottom)

        // studyPoint is centered inside the 260dp balance band, while sign is pinned 24dp from the
        // band's top.
        top = studyBackground.top + (studyBackground.measuredHeight - studyPoint.measuredHeight) / 2
        bottom = top + studyPoint.measuredHeight
        left = (measuredWidth - studyPoint.measuredWidth) / 2
        right = left + studyPoint.measuredWidth
        studyPoint.layout(left, top, right, bottom)

        top = typeBackground.top + 24.dp
        bottom = top + sign2.measuredHeight
        left = 38.dp
        right = left + sign2.measuredWidth
        sign2.layout(left, top, right, bottom)

        // The option row sits 40dp below sign2. The first button is inset 32dp from the left, the
        // middle one is centered and the last is inset 32dp from the right, and all three share
        // top and bottom. At a width of 750 in dp units, each gap between buttons is (750 - 64 -
        // 630) / 2 = 28. Below 694 the buttons overlap.
        top = bottom + 40.dp
        bottom = top + studyType.measuredHeight
        left = 32.dp
        right = left + studyType.measuredWidth
        studyType.layout(left, top, right, bottom)

        left = (measuredWidth - studyType2.measuredWidth) / 2
        right = left + studyType2.measuredWidth
        studyType2.layout(left, top, right, bottom)

        right = measuredWidth - 32.dp
        left = right - studyType3.measuredWidth
        studyType3.layout(left, top, right, bottom)

        // top is taken from the option row's bottom, which is still held in the bottom cursor.
        top = bottom + 58.dp
        bottom = top + payHint.measuredHeight
        left = (measuredWidth - payHint.measuredWidth) / 2
        right = left + payHint.measuredWidth
        payHint.layout(left, top, right, bottom)

        // Inside the 296dp payment band, 36 + 88 + 40 + 88 = 252 is used, leaving 44 below payWX.
        top = payBackground.top + 36.dp
        bottom = top + payALI.measuredHeight
        left = (measuredWidth - payALI.measuredWidth) / 2
        right = left + payALI.measuredWidth
        payALI.layout(left, top, right, bottom)

        top = bottom + 40.dp
        bottom = top + payWX.measuredHeight
        left = (measuredWidth - payWX.measuredWidth) / 2
        right = left + payWX.measuredWidth
        payWX.layout(left, top, right, bottom)

        // Centers the icon, the 14dp gap and hint as one group. For example, with width 750, icon
        // 34 and hint 600, left = (750 - 34 - 600 - 14) / 2 = 51.
        top = payBackground.bottom + 62.dp
        bottom = top + hintIcon.measuredHeight
        left = (measuredWidth - hintIcon.measuredWidth - hint.measuredWidth - 14.dp) / 2
        right = left + hintIcon.measuredWidth
        hintIcon.layout(left, top, right, bottom)

        // hint is vertically centered on the icon and starts 14dp past the icon's right edge. Its
        // left then anchors hint2 and hint3.
        top = hintIcon.top + (hintIcon.measuredHeight - hint.measuredHeight) / 2
        bottom = top + hint.measuredHeight
        left = right + 14.dp
        right = left + hint.measuredWidth
        hint.layout(left, top, right, bottom)

        top = bottom
        bottom = top + hint2.measuredHeight
        right = left + hint2.measuredWidth
        hint2.layout(left, top, right, bottom)

        // hint3 keeps hint's left edge and is placed 20dp below hint2.
        top = bottom + 20.dp
        bottom = top + hint3.measuredHeight
        right = left + hint3.measuredWidth
        hint3.layout(left, top, right, bottom)
    }
}
