/*
 * A vertically scrolling page that stacks a ProblemView above a LabelView2 inside a
 * LinearLayoutCompat, wrapped in a NestedScrollView. The NestedScrollView is the container's only
 * child. The views are created lazily, and the chain is triggered by adding scroll in init: scroll
 * builds content, and content builds problem and label. Margins and sizes are set after each
 * addView call, because addView gives a child without parameters the parent's default layout
 * params, which are then adjusted in place.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.welvalor.wrongbook.view.LabelView2
import com.welvalor.wrongbook.view.ProblemView
import com.xulin.display.extension.getDp

class ProblemFragmentContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val problem by lazy {
        ProblemView(context)
    }

    val label by lazy {
        LabelView2(context)
    }

    val content by lazy {
        androidx.appcompat.widget.LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL

            addView(problem)

            addView(label)

            // The layoutParams are null until addView runs. The type check skips the margins if
            // the params are of another class.
            problem.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.topMargin = getDp(18)
                    it.bottomMargin = getDp(26)
                }
            }

            label.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    // The large bottom margin leaves blank scrollable space below the label.
                    it.bottomMargin = getDp(580)
                }
            }
        }
    }

    private val scroll by lazy {
        NestedScrollView(context).apply {
            overScrollMode = NestedScrollView.OVER_SCROLL_NEVER

            clipToPadding = false

            addView(content)

            // NestedScrollView extends FrameLayout, so its default params are
            // FrameLayout.LayoutParams. Wrap-content height lets content grow taller than the
            // viewport so that it can scroll.
            content.layoutParams?.let {
                if (it is FrameLayout.LayoutParams) {
                    it.width = FrameLayout.LayoutParams.MATCH_PARENT
                    it.height = FrameLayout.LayoutParams.WRAP_CONTENT
                }
            }

        }
    }

    init {
        addView(scroll)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sizes this container from the specs alone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // scroll is measured with the parent's specs and its default wrap-content params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        // scroll is pinned at the top-left corner at its measured size, which no margins or
        // padding adjust.
        val t = 0
        val b = t + scroll.measuredHeight
        val l = 0
        val r = l + scroll.measuredWidth
        scroll.layout(l, t, r, b)
    }
}
