/*
 * The logged-in user row on Mine: a round avatar on the left, the display name over the study
 * number (巧学号) beside it, and an arrow on the right that leads to the personal page. The
 * fragment fills the avatar and both texts; the whole row is the click target.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val avatar: AppCompatImageView by lazy {
        AppCompatImageView(context).apply { scaleType = android.widget.ImageView.ScaleType.CENTER_CROP }
    }
    val phone: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val tvQxh: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666.toInt())
            isSingleLine = true
        }
    }
    private val arrow: AppCompatImageView by lazy {
        AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_right_gray5) }
    }

    init {
        addView(avatar)
        addView(phone)
        addView(tvQxh)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        avatar.setLayoutParams(120.dp, 120.dp)
        arrow.setLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        measureChild(avatar, widthMeasureSpec, heightMeasureSpec)
        measureChild(arrow, widthMeasureSpec, heightMeasureSpec)
        // The texts get what is left between the avatar and the arrow.
        val textWidth = (width - 38.dp - avatar.measuredWidth - 24.dp - 38.dp - arrow.measuredWidth - 24.dp).coerceAtLeast(0)
        phone.setLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tvQxh.setLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val textSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST)
        phone.measure(textSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        tvQxh.measure(textSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        setMeasuredDimension(width, avatar.measuredHeight + 20.dp + 20.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val avatarT = (measuredHeight - avatar.measuredHeight) / 2
        avatar.layout(38.dp, avatarT, 38.dp + avatar.measuredWidth, avatarT + avatar.measuredHeight)
        // Name and number are stacked 10dp apart and centred together on the avatar.
        val textL = avatar.right + 24.dp
        val textH = phone.measuredHeight + 10.dp + tvQxh.measuredHeight
        val phoneT = (measuredHeight - textH) / 2
        phone.layout(textL, phoneT, textL + phone.measuredWidth, phoneT + phone.measuredHeight)
        tvQxh.layout(textL, phone.bottom + 10.dp, textL + tvQxh.measuredWidth, phone.bottom + 10.dp + tvQxh.measuredHeight)
        val arrowR = measuredWidth - 38.dp
        val arrowT = (measuredHeight - arrow.measuredHeight) / 2
        arrow.layout(arrowR - arrow.measuredWidth, arrowT, arrowR, arrowT + arrow.measuredHeight)
    }
}
