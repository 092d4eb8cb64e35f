/*
 * Builds a fixed contact screen as a hand-laid-out ViewGroup. At the top is a title bar: a
 * status-bar spacer, a back arrow and a centered title over a white strip. Below it are five
 * ItemContentView22 rows, each followed by a 1dp grey divider. init adds every child once.
 * onMeasure fixes the sizes of the back button and dividers, measures all children, then sizes the
 * strip from the measured status bar and title. onLayout reads those measured sizes and stacks
 * everything from y = 0 downward.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView22
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ContactActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Its measured height decides where the bar content starts, because onLayout places the title
     * 24dp below this view's bottom.
     */
    val statusBar by lazy {
        View(getContext())
    }

    val title: TextView by lazy {
        AppCompatTextView(getContext())
            .setTitle("联系我们")
    }

    val back by lazy {
        AppCompatImageView(getContext()).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * The white strip behind the bar. onMeasure sizes it to cover the status bar, the title and a
     * 24dp gap above and below the title.
     */
    private val titleBackground by lazy {
        View(getContext()).also {
            it.setBackgroundColor(Color.WHITE)
        }
    }

    val assistant by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_contact_assistant)
            des.text = "巧学助理"
            content.text = "微信：0000000"
        }
    }

    /**
     * One of five identical dividers. onMeasure gives each the container's measured width and a
     * height of 1dp.
     */
    private val line by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xFFE5E5E5.toInt())
        }
    }

    val cooperate by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_contact_cooperate)
            des.text = "商务合作"
            content.text = "0000-00000000"
        }
    }

    private val line2 by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xFFE5E5E5.toInt())
        }
    }

    val complaint by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_contact_complaint)
            des.text = "用户投诉"
            content.text = "微信：0000000"
        }
    }

    private val line3 by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xFFE5E5E5.toInt())
        }
    }

    val customization by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_contact_teaching_customization)
            des.text = "学校信息化教学定制"
            content.text = "0000-00000000"
        }
    }

    private val line4 by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xFFE5E5E5.toInt())
        }
    }

    val email by lazy {
        ItemContentView22(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_contact_email)
            des.text = "邮箱"
            content.text = "support@contact.example"
        }
    }

    private val line5 by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xFFE5E5E5.toInt())
        }
    }

    /**
     * The lazy children are created here on first access. Add order is draw order, so
     * titleBackground goes first to stay beneath back and title.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(assistant)
        addView(line)
        addView(cooperate)
        addView(line2)
        addView(complaint)
        addView(line3)
        addView(customization)
        addView(line4)
        addView(email)
        addView(line5)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Layout params are set before measureChildren so that the back button and the dividers
        // are measured at these fixed sizes.
        back.setLayoutParams(48.dp, 46.dp)
        line.setLayoutParams(measuredWidth, 1.dp)
        line2.setLayoutParams(measuredWidth, 1.dp)
        line3.setLayoutParams(measuredWidth, 1.dp)
        line4.setLayoutParams(measuredWidth, 1.dp)
        line5.setLayoutParams(measuredWidth, 1.dp)
        // The titleBackground call below reads statusBar and title measured heights, which only
        // exist after this pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The strip is measured a second time once its height is known. For example, a 24dp status
        // bar and a 20dp title give 24 + 20 + 48 = 92dp.
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        var bottom = 0
        var left = 0
        var right = 0
        // The status bar is pinned to the top-left corner and spans the full width.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        top = statusBar.bottom + 24.dp
        bottom = top + title.measuredHeight
        // Centers the title horizontally. With a width of 1080 and a title width of 200, left =
        // (1080 - 200) / 2 = 440.
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)
        // Vertically centers the arrow on the title. With a title height of 60 and an arrow height
        // of 40, top = title.top + 10.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)
        // The strip starts at (0, 0), so it also covers the area behind the status bar.
        bottom = titleBackground.measuredHeight + 0
        right = titleBackground.measuredWidth + 0
        titleBackground.layout(0, 0, right, bottom)

        // The list begins 30dp below the strip. Every row and divider shares left 0 and the
        // assistant row's width as its right edge.
        top = bottom + 30.dp
        bottom = top + assistant.measuredHeight
        left = 0
        right = left + assistant.measuredWidth
        assistant.layout(left, top, right, bottom)
        // Each view starts where the previous one ended, so rows and dividers stack with no gaps
        // between them.
        top = bottom
        bottom = top + line.measuredHeight
        line.layout(left, top, right, bottom)
        top = bottom
        bottom = top + cooperate.measuredHeight
        cooperate.layout(left, top, right, bottom)
        top = bottom
        bottom = top + line2.measuredHeight
        line2.layout(left, top, right, bottom)
        top = bottom
        bottom = top + complaint.measuredHeight
        complaint.layout(left, top, right, bottom)
        top = bottom
        bottom = top + line3.measuredHeight
        line3.layout(left, top, right, bottom)
        top = bottom
        bottom = top + customization.measuredHeight
        customization.layout(left, top, right, bottom)
        top = bottom
        bottom = top + line4.measuredHeight
        line4.layout(left, top, right, bottom)
        top = bottom
        bottom = top + email.measuredHeight
        email.layout(left, top, right, bottom)
        top = bottom
        bottom = top + line5.measuredHeight
        line5.layout(left, top, right, bottom)

    }
}
