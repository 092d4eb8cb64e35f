/*
 * The package picker on the membership page: a title row "选择会员套餐" with a 联系客服 link on
 * its right, a horizontal list of package cards below it, and a hint under the list that the page
 * shows once the free storage is used up. The page reaches the parts through getContact, getType
 * and getHint.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Builds its four children in code and places them by hand. init adds them from top to bottom,
 * onMeasure adds fixed 24dp gaps around the title row and the list row, and onLayout pins each
 * child at offsets that match those gaps. The page changes this view only through the returned
 * child views. Showing hintView through getHint therefore makes this view taller on the next
 * measure pass.
 */
class ItemVipTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff333333.toInt())
            paint.isFakeBoldText = true
            text = "选择会员套餐"
        }
    }
    private val contactView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296cd6.toInt())
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            text = "联系客服"
        }
    }
    /**
     * With clipToPadding off, the first card starts inset by the 16dp side padding but can still
     * scroll out under that padding to the screen edge.
     */
    private val typeList by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            clipToPadding = false
            setPadding(16.dp, 0, 16.dp, 0)
        }
    }
    private val hintView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xffff6a00.toInt())
            text = "免费存储空间已用完，开通会员可继续保存错题"
            // The hint starts GONE, so it adds no height until the page shows it.
            visibility = View.GONE
        }
    }

    fun getContact(): View = contactView

    fun getType(): RecyclerView = typeList

    fun getHint(): View = hintView

    init {
        addView(title)
        addView(contactView)
        addView(typeList)
        addView(hintView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The list must get the full width before measureChildren runs, because measureChildren
        // sizes each child from its layout params.
        typeList.setLayoutParams(width, LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height is three gaps plus the title and list heights. For example, a 40px title and
        // a 200px list give 3×gap + 240.
        var height = 24.dp + title.measuredHeight + 24.dp + typeList.measuredHeight + 24.dp
        // measureChildren skips GONE children, so a hidden hint's measured height may be stale and
        // must not be counted.
        if (hintView.visibility != View.GONE) height += hintView.measuredHeight + 16.dp
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(38.dp, 24.dp, 38.dp + title.measuredWidth, 24.dp + title.measuredHeight)
        // Centres the contact link on the title. If the padded link is 60px tall against a 40px
        // title, its top sits 10px above the title's top.
        val contactT = title.top + (title.measuredHeight - contactView.measuredHeight) / 2
        contactView.layout(measuredWidth - 28.dp - contactView.measuredWidth, contactT, measuredWidth - 28.dp, contactT + contactView.measuredHeight)
        typeList.layout(0, title.bottom + 24.dp, typeList.measuredWidth, title.bottom + 24.dp + typeList.measuredHeight)
        // The hint sits 16dp below the list, the same 16 that onMeasure adds when the hint is
        // visible.
        hintView.layout(38.dp, typeList.bottom + 16.dp, 38.dp + hintView.measuredWidth, typeList.bottom + 16.dp + hintView.measuredHeight)
    }
}
