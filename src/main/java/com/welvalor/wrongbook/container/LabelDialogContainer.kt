/*
 * Builds a white dialog body in which a scrolling column holding a LabelView2 sits above a
 * FunctionView bar. onMeasure caps the height at 1000dp, measures both children, then gives the
 * scroll view whatever height the bar leaves over, so the bar always stays visible under the
 * scrolling part. onLayout stacks the scroll view at the top and the bar directly beneath it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.welvalor.wrongbook.view.FunctionView
import com.welvalor.wrongbook.view.LabelView2
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class LabelDialogContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val label by lazy { LabelView2(context) }
    val content by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(label)
            // addView without params gives the label the column's default
            // LinearLayoutCompat.LayoutParams, so the check passes. The 580dp bottom margin leaves
            // empty scrollable space under the label.
            label.layoutParams?.apply {
                if (this is LinearLayoutCompat.LayoutParams) {
                    bottomMargin = 580.dp
                }
            }
        }
    }
    private val scroll by lazy {
        NestedScrollView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            addView(content)
            // NestedScrollView is a FrameLayout, so its default child params are
            // FrameLayout.LayoutParams; wrap_content height lets the column grow taller than the
            // viewport and scroll.
            content.layoutParams?.apply {
                if (this is FrameLayout.LayoutParams) {
                    width = LayoutParams.MATCH_PARENT
                    height = LayoutParams.WRAP_CONTENT
                }
            }
        }
    }
    val function by lazy { FunctionView(context) }

    init {
        setBackgroundColor(Color.WHITE)
        addView(scroll)
        addView(function)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(
            suggestedMinimumWidth,
            widthMeasureSpec
        )
        var height = getDefaultSize(
            suggestedMinimumHeight,
            heightMeasureSpec
        )
        // A 1200dp spec, for example, is cut to 1000dp, so the dialog never grows past that
        // height.
        if (height > 1000.dp) height = 1000.dp
        setMeasuredDimension(width, height)
        // This pass measures the bar so its height is known; the scroll view is measured again
        // below with its new height. Example: 1000dp total and a 120dp bar leave 880dp for
        // scrolling.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        scroll.setLayoutParams(LayoutParams.MATCH_PARENT, measuredHeight - function.measuredHeight)
        measureChild(scroll, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        scroll.let { scroll.layout(0, 0, 0 + it.measuredWidth, 0 + it.measuredHeight) }
        function.let {
            it.layout(
                0,
                scroll.measuredHeight,
                0 + it.measuredWidth,
                scroll.measuredHeight + it.measuredHeight
            )
        }
    }
}
