/*
 * A white full-screen ViewGroup for editing a name: a status-bar spacer, a centred title flanked
 * by back and delete icons, a one-line input capped at 8 characters with a counter, and a rounded
 * save button. init adds every child, so the lazy views are all built during construction.
 * onMeasure gives four children fixed sizes, measures everything, then sizes titleBackground from
 * the measured status bar and title. onLayout places children top to bottom, each offset from a
 * sibling already laid out.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class EditActivity6Container(context: Context, attributeSet: AttributeSet? = null) : ViewGroup(context, attributeSet){

    /**
     * Its height comes from layout params that this class never sets.
     */
    val statusBar by lazy { View(context) }

    val title by lazy {
        AppCompatTextView(context).setTitle("编辑名称")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp,8.dp,16.dp,8.dp)
        }
    }

    val delete by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
            setPadding(10.dp,10.dp,10.dp,10.dp)
        }
    }

    private val titleBackground by lazy { View(context) }

    val content by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            setSingleLine()
            setCursorDrawable()
            hint = "请输入名称"
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // The cap of 8 matches the "0/8" counter in limit, but nothing here updates that text
            // as the user types.
            filters = arrayOf(InputFilter.LengthFilter(8))
            // Clearing the background removes the edit text's default underline and padding box.
            background = null
        }
    }

    val limit by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF9A9A9A.toInt())
            text = "0/8"
        }
    }

    val sure by lazy {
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

        // titleBackground is added first so it is drawn beneath the status bar, icons and title.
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

        // These fixed layout params are reassigned on every measure pass, before the children are
        // measured.
        back.setLayoutParams(48.dp, 46.dp)
        delete.setLayoutParams(48.dp, 48.dp)
        content.setLayoutParams(400.dp, 106.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        // titleBackground is measured here with its old or default params too, then measured again
        // below once its real height is known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The title background spans the status bar and the title row with its vertical margins
        measureChild(
            titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val titleTop = statusBar.bottom + 24.dp
        val titleBottom = title.measuredHeight + titleTop
        val titleStart = (measuredWidth - title.measuredWidth) / 2
        val titleEnd = title.measuredWidth + titleStart
        title.layout(titleStart, titleTop, titleEnd, titleBottom)

        // This centres back vertically on the title row; for example, a 40dp title and a 46dp icon
        // give an offset of -3dp, so the icon sticks out evenly above and below.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backBottom = back.measuredHeight + backTop
        val backStart = 38.dp
        val backEnd = back.measuredWidth + backStart
        back.layout(backStart, backTop, backEnd, backBottom)

        val deleteTop = title.top + (title.measuredHeight - delete.measuredHeight) / 2
        val deleteBottom = delete.measuredHeight + deleteTop
        val deleteEnd = measuredWidth - 38.dp
        val deleteStart = deleteEnd - delete.measuredWidth
        delete.layout(deleteStart, deleteTop, deleteEnd, deleteBottom)

        // Starting at 0 makes the band cover the status bar too, ending 24dp below the title.
        titleBackground.layout(0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight)

        // The input sits 14dp below the title band, with limit right-aligned at the same 38dp
        // margin and centred on the input's height.
        val contentTop = titleBackground.bottom + 14.dp
        val contentBottom = content.measuredHeight + contentTop
        val contentStart = 38.dp
        val contentEnd = content.measuredWidth + contentStart
        content.layout(contentStart, contentTop, contentEnd, contentBottom)

        val limitTop = content.top + (content.measuredHeight - limit.measuredHeight) / 2
        val limitBottom = limit.measuredHeight + limitTop
        val limitEnd = measuredWidth - 38.dp
        val limitStart = limitEnd - limit.measuredWidth
        limit.layout(limitStart, limitTop, limitEnd, limitBottom)

        val sureTop = content.bottom + 140.dp
        val sureBottom = sure.measuredHeight + sureTop
        // With a fixed 580dp width, a parent narrower than that gives a negative start and the
        // button overflows both sides equally.
        val sureStart = (measuredWidth - sure.measuredWidth) / 2
        val sureEnd = sure.measuredWidth + sureStart
        sure.layout(sureStart, sureTop, sureEnd, sureBottom)
    }
}
