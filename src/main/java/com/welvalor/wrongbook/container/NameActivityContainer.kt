/*
 * Lays out a name-editing screen: a status bar spacer, a white title band holding a centred title
 * and a back arrow, a content row, and a confirm button. Measuring gives fixed sizes to the back
 * arrow and button, then sizes the white band from the measured status bar and title heights.
 * Layout stacks everything from the top down using measured sizes, so measurement must run first.
 * The band is added first, so the other views draw over it.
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
import com.welvalor.wrongbook.view.ItemContentView10
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class NameActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle("修改姓名") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }
    val content by lazy { ItemContentView10(context) }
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
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call sets this view's own measured width, which the title band's width depends
        // on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // This must run after measureChildren because it reads the status bar and title heights.
        // The 24dp added above and below the title makes the band end exactly 24dp under the
        // title.
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        var pl = (measuredWidth - title.measuredWidth) / 2
        var pt = statusBar.bottom + 24.dp
        var pr = pl + title.measuredWidth
        var pb = pt + title.measuredHeight
        title.layout(pl, pt, pr, pb)

        // The back arrow is centred vertically on the title. For example, a 40dp title and the
        // 46dp arrow give a top of title.top − 3dp.
        pt = title.top + (title.measuredHeight - back.measuredHeight) / 2
        pb = pt + back.measuredHeight
        pl = 38.dp
        pr = pl + back.measuredWidth
        back.layout(pl, pt, pr, pb)

        // The band's measured height equals title.bottom + 24dp, so the content row sits 14dp
        // below the band.
        pb = titleBackground.measuredHeight
        pr = titleBackground.measuredWidth
        titleBackground.layout(0, 0, pr, pb)

        pt = pb + 14.dp
        pb = pt + content.measuredHeight
        pr = content.measuredWidth
        content.layout(0, pt, pr, pb)

        // The confirm button is placed 228dp below the content row and centred horizontally.
        pt = pb + 228.dp
        pb = pt + sure.measuredHeight
        pl = (measuredWidth - sure.measuredWidth) / 2
        pr = pl + sure.measuredWidth
        sure.layout(pl, pt, pr, pb)
    }
}
