/*
 * Builds, measures and positions by hand a name-editing screen: a title bar with back and delete
 * icons, a single-line text field capped at eight characters with a count label, and a centred
 * save button. The init block adds every child once. onMeasure gives some children fixed sizes,
 * measures all of them, then sizes the title background from the measured status bar and title
 * heights. onLayout places children from top to bottom, each using coordinates of views already
 * laid out, so the order of its steps matters. The counter text starts at "0/8" and is not changed
 * here.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class EditActivity3Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Its measured height is the offset from which the title and every view below it are placed.
     */
    val statusBar: View by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("编辑名称")
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val delete: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    /**
     * Spans the full width and covers the status bar plus the title, with 24 dp above and below
     * the title.
     */
    private val titleBackground: View by lazy {
        View(context)
    }

    val content: AppCompatEditText by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            setSingleLine()
            setCursorDrawable()
            hint = "请输入名称"
            gravity = Gravity.CENTER or Gravity.START
            // Caps input at 8 characters, matching the "/8" shown in limit.
            filters = arrayOf(InputFilter.LengthFilter(8))
            background = null
        }
    }

    val limit: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF9A9A9A.toInt())
            text = "0/8"
        }
    }

    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())

        // Adding order sets drawing order, so titleBackground is drawn beneath the status bar,
        // icons and title.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(delete)
        addView(title)
        addView(content)
        addView(limit)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // These sizes are set before measureChildren so these four children are measured at
        // exactly these dimensions.
        back.setLayoutParams(48.dp, 46.dp)
        delete.setLayoutParams(48.dp, 48.dp)
        content.setLayoutParams(400.dp, 106.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // This runs last because it needs the measured heights of statusBar and title. For
        // example, a 50-pixel status bar and a 40-pixel title give 90 pixels plus two 24 dp gaps.
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        run {
            // The 24 dp gap here matches the first 24 dp added to the background height.
            val top = statusBar.bottom + 24.dp
            val bottom = top + title.measuredHeight
            val left = (measuredWidth - title.measuredWidth) / 2
            val right = left + title.measuredWidth
            title.layout(left, top, right, bottom)
        }

        run {
            // Centres back vertically on the title. For example, a 60-pixel title and a 46-pixel
            // icon put the icon 7 pixels below the title's top.
            val top = title.top + (title.measuredHeight - back.measuredHeight) / 2
            val bottom = top + back.measuredHeight
            val left = 38.dp
            val right = left + back.measuredWidth
            back.layout(left, top, right, bottom)
        }

        run {
            val top = title.top + (title.measuredHeight - delete.measuredHeight) / 2
            val bottom = top + delete.measuredHeight
            // The 38 dp inset from the right edge mirrors back's 38 dp inset from the left.
            val right = measuredWidth - 38.dp
            val left = right - delete.measuredWidth
            delete.layout(left, top, right, bottom)
        }

        run {
            // This step is laid out after the bar views but still sits at the origin; drawing
            // still follows the order in which views were added.
            val top = 0
            val bottom = top + titleBackground.measuredHeight
            val left = 0
            val right = left + titleBackground.measuredWidth
            titleBackground.layout(left, top, right, bottom)
        }

        run {
            // This depends on titleBackground being laid out in the step before, since its bottom
            // edge is read here.
            val top = titleBackground.bottom + 14.dp
            val bottom = top + content.measuredHeight
            val left = 38.dp
            val right = left + content.measuredWidth
            content.layout(left, top, right, bottom)
        }

        run {
            // Centred vertically on the text field and right-aligned 38 dp from the edge.
            val top = content.top + (content.measuredHeight - limit.measuredHeight) / 2
            val bottom = top + limit.measuredHeight
            val right = measuredWidth - 38.dp
            val left = right - limit.measuredWidth
            limit.layout(left, top, right, bottom)
        }

        run {
            // Placed 140 dp below the text field and centred horizontally.
            val top = content.bottom + 140.dp
            val bottom = top + sure.measuredHeight
            val left = (measuredWidth - sure.measuredWidth) / 2
            val right = left + sure.measuredWidth
            sure.layout(left, top, right, bottom)
        }
    }
}
