/*
 * A bar with a centered title, a back image near its left edge and an sms text view. The children
 * are created lazily when init adds them. onMeasure takes this view's own size from the parent's
 * specs and then measures the children. onLayout positions the children from those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class TitleView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).setTitle()
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_brown)
            // The 10dp padding on every side shrinks the image's content area inside its fixed
            // 46dp box.
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val sms by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp.toFloat())
            setTextColor(0xFF296CD6.toInt())
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            text = "登录/注册"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(back)
        addView(title)
        addView(sms)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this view's own measured size from the specs. The children are then
        // measured against their layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(46.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // title is centered both horizontally and vertically within this view.
        val top = (measuredHeight - title.measuredHeight) / 2
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            top,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            top + title.measuredHeight
        )
        // back is centered on title's vertical middle. For example, a 40px title at top 20 and a
        // 46px back give top2 = 20 + (40-46)/2 = 17.
        val top2 = title.top + (title.measuredHeight - back.measuredHeight) / 2
        back.layout(38.dp, top2, 38.dp + back.measuredWidth, top2 + back.measuredHeight)
        // sms sits at the right edge, centered on title's vertical middle.
        val top3 = title.top + (title.measuredHeight - sms.measuredHeight) / 2
        sms.layout(measuredWidth - sms.measuredWidth, top3, measuredWidth, top3 + sms.measuredHeight)
    }
}
