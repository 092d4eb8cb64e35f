/*
 * Builds the membership offer dialog by hand: a close cross at the top right (cancel), the VIP
 * picture, a bold title, the list of what members get, and the 立即开通 button (sure) at the
 * bottom. The dialog fixes the size; onLayout stacks the texts from the top and pins the button
 * to the bottom.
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
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class VipDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * A 64dp square with 12dp padding, placed 16dp in from the top and right edges.
     */
    val cancel by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_gray4)
            setPadding(12.dp, 12.dp, 12.dp, 12.dp)
        }
    }
    private val icon by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_pay_dialog_vip) } }
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f.dp)
            setTextColor(0xFF333333.toInt())
            paint.isFakeBoldText = true
            text = "开通会员，解锁全部功能"
        }
    }
    /**
     * A multi-line list with 16dp of extra spacing between lines; its width is set in onMeasure,
     * so the lines wrap inside the side margins.
     */
    private val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF666666.toInt())
            setLineSpacing(16f.dp, 1f)
            text = "· 拍照录题不限次数\n· 高清导出、打印错题卷\n· 去除手写痕迹与水印\n· 错题云端存储空间扩容"
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFFD9822B.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "立即开通"
        }
    }

    init {
        // A clickable dialog consumes taps on its empty areas, so they do not pass through to the
        // views behind it.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 24f.dp)
        addView(icon)
        addView(title)
        addView(des)
        addView(sure)
        // The cross is added last, so it is drawn above the picture and gets touches first
        // wherever the two overlap.
        addView(cancel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The dialog's size comes from the parent's spec; the sizes below read measuredWidth from
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        cancel.setLayoutParams(64.dp, 64.dp)
        icon.setLayoutParams(240.dp, LayoutParams.WRAP_CONTENT)
        // The width minus 60dp on each side, which matches the 60dp left edge des gets in
        // onLayout.
        des.setLayoutParams(measuredWidth - 60.dp * 2, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(440.dp, 88.dp)
        // The title keeps the default wrap-content params and measures to fit its text.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    private fun View.place(left: Int, top: Int) = layout(left, top, left + measuredWidth, top + measuredHeight)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        cancel.place(measuredWidth - 16.dp - cancel.measuredWidth, 16.dp)
        icon.place((measuredWidth - icon.measuredWidth) / 2, 60.dp)
        // The title is centred and sits 36dp below the picture, and des sits another 36dp below
        // the title.
        title.place((measuredWidth - title.measuredWidth) / 2, icon.bottom + 36.dp)
        des.place(60.dp, title.bottom + 36.dp)
        // The button does not follow the text; it stays 50dp above the bottom edge whatever the
        // height of the list.
        sure.place((measuredWidth - sure.measuredWidth) / 2, measuredHeight - 50.dp - sure.measuredHeight)
    }
}
