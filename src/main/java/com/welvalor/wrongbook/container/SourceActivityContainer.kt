/*
 * Builds a white full-screen layout by hand: a status-bar spacer, a centred title with a back
 * arrow on the left and an edit label on the right over a shared title background, a flex-wrapping
 * list, and a confirm button near the bottom. Child views are created lazily but are all forced
 * into existence by the init block, which fixes their drawing order. The pass through onMeasure
 * must finish before onLayout, because the title background and list sizes are computed from other
 * children's measured heights. onLayout then places each child from those heights and fixed dp
 * offsets.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SourceActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }
    /**
     * The title is measured at its content size; onLayout centres it horizontally, and back and
     * edit are centred on it vertically.
     */
    val title by lazy { AppCompatTextView(context).setTitle("更多错题来源") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    private val titleBackground by lazy { View(context) }
    val edit by lazy { AppCompatTextView(context).apply { text = "编辑";setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp);setTextColor(Color.BLACK);(10.dp).let { setPadding(it, it, it, it) } } }
    /**
     * FlexboxLayoutManager lets items flow in rows and wrap to the next row instead of forming one
     * column.
     */
    val content by lazy { RecyclerView(context).apply { layoutManager = FlexboxLayoutManager(context);clipToPadding = false;setPadding(0, 0, 0, 0) } }
    val sure by lazy { MyTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp);setTextColor(Color.WHITE);backgroundPaint.color = 0xFF0360FD.toInt();paint.isFakeBoldText = true;setRadii(10f.dp);gravity = Gravity.CENTER;text = "确认" } }

    init {
        setBackgroundColor(Color.WHITE)
        // The title background is added first so it draws beneath the status bar, back arrow,
        // title and edit label.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(edit)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure records this view's own width and height from the specs, and the size
        // calculations below read them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(566.dp, 88.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This must follow measureChildren, since it reads the status bar and title heights. It
        // covers the status bar, 24dp above the title, the title and 24dp below it.
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp), widthMeasureSpec, heightMeasureSpec)
        // The list takes the height left between the title and the confirm button
        measureChild(content.setLayoutParams(684.dp, measuredHeight - statusBar.measuredHeight - title.measuredHeight - sure.measuredHeight - 20.dp - 150.dp - 30.dp - 24.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout runs top-down: each later position is taken from the bottom or top of a view
        // already placed.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val titleT = statusBar.bottom + 24.dp
        val titleB = titleT + title.measuredHeight
        val titleL = (measuredWidth - title.measuredWidth) / 2
        val titleR = titleL + title.measuredWidth
        title.layout(titleL, titleT, titleR, titleB)
        val backT = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backB = backT + back.measuredHeight
        val backL = 38.dp
        val backR = backL + back.measuredWidth
        back.layout(backL, backT, backR, backB)
        val titleBackgroundR = titleBackground.measuredWidth + 0
        val titleBackgroundB = titleBackground.measuredHeight + 0
        titleBackground.layout(0, 0, titleBackgroundR, titleBackgroundB)
        val editT = title.top + (title.measuredHeight - edit.measuredHeight) / 2
        val editB = editT + edit.measuredHeight
        val editR = measuredWidth - 26.dp
        val editL = editR - edit.measuredWidth
        edit.layout(editL, editT, editR, editB)
        // The 30dp gap here matches one of the constants subtracted from the list height in
        // onMeasure.
        val contentT = title.bottom + 30.dp
        val contentB = contentT + content.measuredHeight
        val contentL = 36.dp
        val contentR = contentL + content.measuredWidth
        content.layout(contentL, contentT, contentR, contentB)
        // The button's bottom edge sits 150dp above the container's bottom, which is the 150dp
        // reserved in onMeasure. Example with dp = 1: height 1600, status bar 60, title 48, button
        // 88 gives a list height of 1600-60-48-88-224 = 1180.
        val sureB = measuredHeight - 150.dp
        val sureT = sureB - sure.measuredHeight
        val sureL = (measuredWidth - sure.measuredWidth) / 2
        val sureR = sureL + sure.measuredWidth
        sure.layout(sureL, sureT, sureR, sureB)
    }
}
