/*
 * Builds a detail page by hand: a status-bar spacer, a centred title with a back arrow beside it,
 * a scrolling list, a thin divider, and a bottom bar with two icon-and-caption pairs and a rounded
 * button. onMeasure sets the fixed sizes, measures every child, then gives the list the height
 * left over. onLayout stacks the top part down from zero and hangs the button up from the bottom
 * edge. Both passes use the same dp gaps, so changing a gap in one needs the same change in the
 * other.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class PaperDetailActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {


    /**
     * Public and given no size here; its measured height shifts everything below it and shrinks
     * the list.
     */
    val statusBar by lazy {
        View(context)
    }

    val title by lazy {
        AppCompatTextView(context)
            .setTitle()
    }


    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
        }
    }

    /**
     * The 50dp bottom padding with clipToPadding off lets the last rows scroll clear of the bottom
     * edge while still drawing through the padded area.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            setPadding(0,0,0,50.getDp())
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }
    val printIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_detail_print)
        }
    }
    val printDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp())
            setTextColor(0xFF999999.toInt())
            text = "打印试卷"
        }
    }

    val paperIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_detail_paper)
        }
    }
    val paperDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.getDp())
            setTextColor(0xFF999999.toInt())
            text = "再次组卷"
        }
    }

    /**
     * A right-aligned action button whose text is left for callers to set; the two icon groups are
     * placed relative to its top.
     */
    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.getDp())
            gravity = Gravity.CENTER
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(line2)
        addView(printIcon)
        addView(printDes)
        addView(paperIcon)
        addView(paperDes)
        addView(button)
    }

    /**
     * Layout params are reapplied on every measure pass, so the sizes set here override any that
     * callers assign to these children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.getDp(), 46.getDp())
        line2.setLayoutParams(measuredWidth, 2.getDp())

        printIcon.setLayoutParams(44.getDp(), 44.getDp())
        paperIcon.setLayoutParams(44.getDp(), 44.getDp())
        button.setLayoutParams(360.getDp(), 88.getDp())

        // Must run before the list height is worked out, because that sum reads the siblings'
        // measured heights; it also measures the list once with its old params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The list takes whatever height is left between the title and the bottom button
        content.setLayoutParams(
            measuredWidth,
            measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight -
                    14.getDp() - 14.getDp() - 24.getDp() - 24.getDp()
        )
        // Re-measures only the list so its new height takes effect.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var topH = 0

        statusBar.layout(0, topH, measuredWidth, topH + statusBar.measuredHeight)
        // The title sits 24dp below the status bar, matching one 24dp term in onMeasure.
        topH = statusBar.bottom + 24.getDp()

        title.let {
            it.layout(
                (measuredWidth - it.measuredWidth) / 2, topH,
                (measuredWidth - it.measuredWidth) / 2 + it.measuredWidth, topH + it.measuredHeight
            )
        }

        // The arrow is 38dp from the left and centred on the title's height, so it must be placed
        // after the title.
        back.let {
            it.layout(
                38.getDp(),
                title.top + (title.measuredHeight - it.measuredHeight)/2,
                38.getDp() + it.measuredWidth,
                title.top + (title.measuredHeight - it.measuredHeight)/2 + it.measuredHeight,
            )
        }

        topH = title.bottom + 24.getDp()
        content.let {
            it.layout(0, topH, it.measuredWidth, topH + it.measuredHeight)
        }

        // The divider starts exactly where the list ends, with no gap.
        val line2Top = topH + content.measuredHeight



        // The button is anchored 14dp above the bottom edge, independent of the top stack; the
        // onMeasure sum keeps a 14dp gap between it and the divider.
        val buttonB = measuredHeight - 14.getDp()
        button.let {
            it.layout(
                measuredWidth - 40.getDp() - it.measuredWidth,
                buttonB - it.measuredHeight,
                measuredWidth - 40.getDp(),
                buttonB
            )
        }

        line2.layout(0, line2Top, line2.measuredWidth, line2Top + line2.measuredHeight)


        printIcon.let {
            // Centres the icon, the 10dp gap and the caption as one block within the button's
            // height, then nudges it 2dp down. With button 88, icon 44 and caption 28: (88 - 44 -
            // 28 - 10) / 2 + 2 = 5 below the button top.
            val printIconTop = button.top +  (button.measuredHeight - it.measuredHeight - printDes.measuredHeight - 10.getDp()) / 2 + 2.getDp()
            it.layout(
                80.getDp(),
                printIconTop,
                80.getDp() + it.measuredWidth,
                printIconTop + it.measuredHeight
            )
        }

        // The caption is centred horizontally under its icon, 10dp below it, so it must follow the
        // icon's layout.
        printDes.let {
            it.layout(
                printIcon.left + (printIcon.measuredWidth - it.measuredWidth)/2,
                printIcon.bottom + 10.getDp(),
                printIcon.left + (printIcon.measuredWidth - it.measuredWidth)/2 + it.measuredWidth,
                printIcon.bottom + 10.getDp() + it.measuredHeight
            )
        }




        // Same vertical centring as the print icon, placed 70dp to the right of it.
        paperIcon.let {
            val paperIconTop = button.top +  (button.measuredHeight - it.measuredHeight - paperDes.measuredHeight - 10.getDp()) / 2 + 2.getDp()
            it.layout(
                printIcon.right + 70.getDp(),
                paperIconTop,
                printIcon.right + 70.getDp() + it.measuredWidth,
                paperIconTop + it.measuredHeight
            )
        }

        paperDes.let {
            it.layout(
                paperIcon.left + (paperIcon.measuredWidth - it.measuredWidth)/2,
                paperIcon.bottom + 10.getDp(),
                paperIcon.left + (paperIcon.measuredWidth - it.measuredWidth)/2 + it.measuredWidth,
                paperIcon.bottom + 10.getDp() + it.measuredHeight
            )
        }





    }


}
