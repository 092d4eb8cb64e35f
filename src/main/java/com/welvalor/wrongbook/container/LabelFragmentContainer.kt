/*
 * Builds a white, scrollable panel of label sections and lays it out by hand. Each section is a
 * vertical stack with a title and a RecyclerView. Constructing the view touches scroll, which
 * builds content, which builds every section, so all sections exist once the constructor returns
 * and getReviewMode is read once, there. Every section starts GONE and is hidden until its
 * visibility is changed. onMeasure sizes the scroller to the whole view and a 12dp strip across
 * the top, and onLayout pins both to the top edge, with the strip drawn over the scroller.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.mmkv.reviewMode
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

/**
 * A plain ViewGroup, so measuring and placing its two children, scroll and line, is done entirely
 * in the overrides below; the attrs constructor lets it be inflated from XML.
 */
class LabelFragmentContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Light grey divider. It is added after scroll in init, so it draws on top of the first 12dp
     * of the scrolled content.
     */
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFF0F0F0.toInt()) } }

    /**
     * Public so that its children can be reached: the title text is child 0 and the RecyclerView
     * is child 1. The casts below succeed because addView without params gives children
     * LinearLayoutCompat default LayoutParams; if a cast failed, its margins would be skipped
     * silently.
     */
    val subject by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            // The size is set in COMPLEX_UNIT_PX, so the value returned by getDp is used as the
            // final pixel size and is not scaled again as sp.
            val title = AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "科目" }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                // The list width is the fixed value 676 passed through getDp, with a start margin
                // of 44 passed the same way, and is not tied to this container's width; its height
                // follows its items.
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Same structure and spacing as subject with a different title. A spacing change in one
     * section has to be repeated in every copy.
     */
    val source by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "来源" }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Also built like subject: title at child 0, RecyclerView at child 1.
     */
    val mastery by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "掌握程度" }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Unlike the first three sections, the title here is a horizontal row. Child 0 of the row is
     * the heading and child 1 is a smaller grey text view that starts with no text. The section's
     * own children are still the title row at 0 and the RecyclerView at 1.
     */
    val knowledge by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "所属章节" })
                // Secondary text, 20 through getDp in grey, centred vertically beside the heading
                // by the row's gravity.
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp()); setTextColor(0xFF666666.toInt()) })
            }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Built like knowledge, and it also hides itself here. content sets it GONE again, so it stays
     * hidden until its visibility is changed later.
     */
    val more by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "更多标签" })
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp()); setTextColor(0xFF666666.toInt()) })
            }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
            visibility = GONE
        }
    }

    /**
     * Same structure as knowledge: a title row with an empty grey subtitle, then the RecyclerView.
     */
    val reason by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "错误原因" })
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp()); setTextColor(0xFF666666.toInt()) })
            }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Same structure as knowledge, with its own heading.
     */
    val topicType by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "错题题型" })
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp()); setTextColor(0xFF666666.toInt()) })
            }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Same structure as knowledge, with its own heading.
     */
    val custom by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            val title = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xFF000000.toInt()); text = "自定义" })
                addView(AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp()); setTextColor(0xFF666666.toInt()) })
            }
            addView(title)
            val content = RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                marginStart = 44.getDp()
                topMargin = 30.getDp()
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.run {
                width = 676.getDp()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = 44.getDp()
                topMargin = 24.getDp()
            }
        }
    }

    /**
     * Reading this property forces every section's lazy to run, including the ones that are not
     * added, so all eight objects exist either way. Each is set GONE before it is added, so the
     * panel is empty until a section is made visible.
     */
    val content by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            subject.visibility = GONE
            source.visibility = GONE
            mastery.visibility = GONE
            knowledge.visibility = GONE
            more.visibility = GONE
            reason.visibility = GONE
            topicType.visibility = GONE
            custom.visibility = GONE
            // The addView order is the top-to-bottom order on screen.
            addView(subject)
            addView(source)
            addView(mastery)
            // In review mode only subject, source and mastery are offered
            if (!reviewMode) {
                // getReviewMode is read only here, once, when content is first built. Changing the
                // mode later does not add or remove these sections, and in review mode they exist
                // but have no parent.
                addView(knowledge)
                addView(more)
                addView(reason)
                addView(topicType)
                addView(custom)
            }
        }
    }

    /**
     * clipToPadding false with a bottom padding of 240 through getDp lets the last section scroll
     * up past the bottom edge by that amount, and content still draws into the padding.
     */
    private val scroll by lazy {
        NestedScrollView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 0, 0, 240.getDp())
            addView(content)
            (content.layoutParams as? FrameLayout.LayoutParams)?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * The add order matters: scroll goes first and line second, so line draws over scroll.
     * Touching scroll here builds content and every section during construction.
     */
    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(scroll)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure records this view's own size from the specs using the ViewGroup default,
        // which ignores the children. measuredWidth and measuredHeight below read that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        line.setLayoutParams(measuredWidth, 12.getDp())
        scroll.setLayoutParams(measuredWidth, measuredHeight)
        // This has to come after the params are set, because measureChildren builds each child's
        // spec from its current layout params; children that are GONE are skipped.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = 0
        // Both children are pinned to the top-left corner at their own measured sizes, and the
        // bounds passed in are not used. top is always 0, so adding it changes nothing.
        scroll.run { layout(0, top, measuredWidth + 0, measuredHeight + top) }
        // Here measuredHeight is line's own 12dp height, so the strip covers the top edge of the
        // scroller.
        line.run { layout(0, 0, measuredWidth + 0, measuredHeight + top) }
    }
}
