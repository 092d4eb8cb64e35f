/*
 * Builds a white row with an icon, a bold name, a right arrow and an on/off pair of text buttons.
 * Init attaches the children, adding off before on so that on is drawn above it. onMeasure fixes
 * the row height and the sizes of the icon, the arrow and both buttons before measuring. onLayout
 * places the icon and name from the left and the arrow and buttons from the right, all centred
 * vertically. The icon gets no background here.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * 图标、名称、箭头和开启/关闭切换按钮
 */
class ItemContentView18(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val icon by lazy {
        View(context)
    }

    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30F))
            setTextColor(0xFF000000.toInt())
            paint.isFakeBoldText = true
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray7)
        }
    }

    val on by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24F))
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            // The on and off backgrounds pass their getDp(26F) radii in mirrored argument
            // positions of RoundRectDrawable.
            background = RoundRectDrawable(0xFF296CD6.toInt(), getDp(26F), getDp(26F), 0F, 0F, 0F, 0F, getDp(26F), getDp(26F))
            text = "开启"
        }
    }

    val off by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24F))
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFFcccccc.toInt(), 0F, 0F, getDp(26F), getDp(26F), getDp(26F), getDp(26F), 0F, 0F)
            text = "关闭"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())

        addView(icon)
        addView(name)
        addView(arrow)
        addView(off)
        addView(on)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is fixed at getDp(106). The two 102 by 52 buttons sized here sit side by side as
        // one control 204 wide.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(106))
        icon.setLayoutParams(width = getDp(32), height = getDp(32))
        arrow.setLayoutParams(width = getDp(16), height = getDp(32))
        off.setLayoutParams(width = getDp(102), height = getDp(52))
        on.setLayoutParams(width = getDp(102), height = getDp(52))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var icon_t = (measuredHeight - icon.measuredHeight) / 2
        val icon_b = icon_t + icon.measuredHeight
        val icon_l = getDp(38)
        val icon_r = icon_l + icon.measuredWidth
        icon.layout(icon_l, icon_t, icon_r, icon_b)

        var name_t = (measuredHeight - name.measuredHeight) / 2
        val name_b = name_t + name.measuredHeight
        // The name starts getDp(22) after the icon's right edge, so the icon must be laid out
        // before it.
        val name_l = icon.right + getDp(22)
        val name_r = name_l + name.measuredWidth
        name.layout(name_l, name_t, name_r, name_b)

        var arrow_t = (measuredHeight - arrow.measuredHeight) / 2
        val arrow_b = arrow_t + arrow.measuredHeight
        // The arrow spans width - 58 to width - 42, and the buttons span width - 244 to width -
        // 40. Both therefore occupy the same area at the right end of the row.
        val arrow_r = measuredWidth - getDp(42)
        val arrow_l = arrow_r - arrow.measuredWidth
        arrow.layout(arrow_l, arrow_t, arrow_r, arrow_b)
        // With a row of 106 and buttons 52 tall, the top is (106 - 52) / 2 = 27.
        var off_t = (measuredHeight - off.measuredHeight) / 2
        val off_b = off_t + off.measuredHeight
        val off_r = measuredWidth - getDp(40)
        val off_l = off_r - off.measuredWidth
        off.layout(off_l, off_t, off_r, off_b)
        // On reuses off's top and bottom, which is valid because both are measured 52 tall, and it
        // ends exactly at off's left edge.
        val on_l = off_l - on.measuredWidth
        val on_r = off_l
        on.layout(on_l, off_t, on_r, off_b)
    }
}
