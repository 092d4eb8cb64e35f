/*
 * Draws a fixed-size rounded white search bar with placeholder text on the left and a search icon
 * on the right. It takes no input itself: a tap anywhere on it opens SearchActivity. Both children
 * are created lazily and added in init. onMeasure then fixes their sizes before measuring them,
 * and onLayout places them using those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.SearchActivity
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SearchView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * The padding of 10 on every side shrinks the drawn image inside the 58 by 58 box that
     * onMeasure sets.
     */
    val icon: AppCompatImageView by lazy {
        AppCompatImageView(context).also { view ->
            view.setImageResource(R.drawable.ic_word_practice_search)
            getDp(10).also {
                view.setPadding(it, it, it, it)
            }
        }
    }
    val edit: AppCompatTextView by lazy {
        AppCompatTextView(context).also { view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            view.setTextColor(0xff999999.toInt())
            view.text = "请输入关键词"
        }
    }

    init {
        background = RoundRectDrawable(0xffffffff.toInt(), getDp(36f))
        addView(edit)
        addView(icon)
        setOnClickListener {
            it.context?.startActivity(Intent(it.context, SearchActivity::class.java))
        }
    }

    /**
     * The view's own size ignores both measure specs and is always 642 by 72. The parent's specs
     * only go to measureChildren, which combines them with the layout params set just below.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDp(642), getDp(72))
        icon.setLayoutParams(getDp(58), getDp(58))
        edit.setLayoutParams(getDp(520), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The icon sits 22 from the right edge and is centred vertically. With a 72 height and a
        // 58 icon, its top is (72 - 58) / 2 = 7.
        icon.layout(
            measuredWidth - getDp(22) - icon.measuredWidth, (measuredHeight - icon.measuredHeight) / 2,
            measuredWidth - getDp(22), (measuredHeight - icon.measuredHeight) / 2 + icon.measuredHeight
        )
        edit.layout(
            getDp(32), (measuredHeight - edit.measuredHeight) / 2,
            getDp(32) + edit.measuredWidth, (measuredHeight - edit.measuredHeight) / 2 + edit.measuredHeight
        )
    }
}
