/*
 * Builds a full-screen black photo viewer in which a PhotoView covers the whole area and a
 * status-bar spacer, a centered title, a left back arrow and a right screen icon sit over it.
 * Children are created lazily and added in init, so the photo draws above the status bar and title
 * but beneath the back and screen icons, which stay tappable over it. onMeasure fixes the back
 * button's size, measures every child, then remeasures the photo to the container's own size.
 * onLayout stacks the header downward from the status bar's bottom.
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
import com.luck.picture.lib.photoview.PhotoView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class PreviewActivity2Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar: View by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle()
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
            // A white tint keeps the black arrow drawable visible against the black background.
            setColorFilter(Color.WHITE)
        }
    }

    val screen: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_core_screen)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val content: PhotoView by lazy {
        PhotoView(context)
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(statusBar)
        addView(title)
        addView(content)
        addView(back)
        addView(screen)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Layout params are set before measureChildren so the back button is measured at 48dp by
        // 46dp.
        back.setLayoutParams(48.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The photo fills the whole container
        measureChild(content.setLayoutParams(measuredWidth, measuredHeight), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.layout((measuredWidth - title.measuredWidth) / 2, statusBar.bottom + 24.dp, (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth, statusBar.bottom + 24.dp + title.measuredHeight)
        // Centers the button on the title row: a title measuring 40 and a button of 46 give (40 -
        // 46) / 2 = -3, so the button pokes 3 above the title.
        back.layout(38.dp, title.top + (title.measuredHeight - back.measuredHeight) / 2, 38.dp + back.measuredWidth, title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)
        screen.layout(
            measuredWidth - 30.dp - screen.measuredWidth,
            title.top + (title.measuredHeight - screen.measuredHeight) / 2,
            measuredWidth - 30.dp,
            title.top + (title.measuredHeight - screen.measuredHeight) / 2 + screen.measuredHeight
        )
        // The photo starts at the top-left corner, so the header icons float over its upper edge.
        content.layout(0, 0, 0 + content.measuredWidth, content.measuredHeight)
    }
}
