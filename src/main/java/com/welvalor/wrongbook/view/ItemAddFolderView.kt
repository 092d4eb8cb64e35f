/*
 * Draws a fixed-height "add folder" row: a circular add icon, then a blue label, then a grey hint,
 * placed left to right. The three children are created lazily and attached in init. They are sized
 * in onMeasure and placed in onLayout, each centred vertically within the 60dp row.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemAddFolderView(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * The icon is the only child given explicit 40dp square params; the two labels keep the
     * wrap-content params that ViewGroup supplies by default when addView gets none.
     */
    private val add by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_circle_add)
        }
    }

    private val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "添加目录"
        }
    }

    private val sign by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xFF666666.toInt())
            text = "（长按非系统标签可编辑或删除）"
        }
    }

    init {
        addView(add)
        addView(des)
        addView(sign)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Height is always 60dp whatever the height spec allows, while width follows the spec's
        // size.
        setMeasuredDimension(width, 60.dp)

        add.setLayoutParams(40.dp, 40.dp)
        
        // Children are measured after this view's own size is set, so their measured sizes are
        // ready when onLayout reads them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With the 60dp row and the 40dp icon, the icon's top works out to 10dp.
        val addTop = (measuredHeight - add.measuredHeight) / 2
        val addBottom = addTop + add.measuredHeight
        val addLeft = 56.dp
        val addRight = addLeft + add.measuredWidth
        add.layout(addLeft, addTop, addRight, addBottom)

        val desTop = (measuredHeight - des.measuredHeight) / 2
        val desBottom = desTop + des.measuredHeight
        // The icon spans 56dp to 96dp, so the label starts at 112dp.
        val desLeft = addRight + 16.dp
        val desRight = desLeft + des.measuredWidth
        des.layout(desLeft, desTop, desRight, desBottom)

        val signTop = (measuredHeight - sign.measuredHeight) / 2
        val signBottom = signTop + sign.measuredHeight
        // The hint follows the label directly, with no gap between them.
        val signLeft = desRight
        val signRight = signLeft + sign.measuredWidth
        sign.layout(signLeft, signTop, signRight, signBottom)
    }
}
