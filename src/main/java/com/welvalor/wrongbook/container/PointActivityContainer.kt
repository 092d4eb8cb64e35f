/*
 * Builds a screen with a header (status bar, back arrow, centred title), a row of icon,
 * description and a rounded switch button, and a vertical list that fills the space under the
 * header. All children are added in init, which forces their lazy creation. onMeasure fixes the
 * sizes of the small icons and the switch, measures everything, then gives the list the height
 * left after the header. onLayout positions the header and pins the list to the bottom edge.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class PointActivityContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar: View by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle() }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_left_black); setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp()) } }
    private val icon: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_camera_recommend_textbook_version) } }
    val des: AppCompatTextView by lazy { AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.getDp()); setTextColor(0xff000000.toInt()) } }
    /**
     * Clickable area whose rounded blue background is drawn by RoundRectDrawable; switchIcon and
     * switchDes are separate children intended to sit on it.
     */
    val switchClick: View by lazy { View(context).apply { background = RoundRectDrawable(0xff296CD6.toInt(), 26f.getDp()) } }
    private val switchIcon: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_camera_recommend_textbook_switch) } }
    private val switchDes: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.getDp())
            setTextColor(0xffffffff.toInt())
            text = "切换版本"
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            // Disables the edge-glow effect when the list is scrolled past its ends.
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // With clipping off, items scroll through the 40dp bottom padding instead of being cut
            // off at it, so the last item can rest above the bottom edge.
            clipToPadding = false
            setPadding(0, 0, 0, 40.getDp())
        }
    }

    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(icon)
        addView(des)
        addView(switchClick)
        addView(switchIcon)
        addView(switchDes)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These fixed sizes must be set before measureChildren so each child is measured at them.
        back.setLayoutParams(48.getDp(), 46.getDp())
        icon.setLayoutParams(44.getDp(), 48.getDp())
        switchClick.setLayoutParams(182.getDp(), 52.getDp())
        switchIcon.setLayoutParams(24.getDp(), 24.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Needs the status bar, title and switch measured first; with a container height of 2000,
        // bar 60, title 50, switch 52 and 24dp as 24px, the list gets 2000 - 60 - 50 - 52 - 72 = 1766.
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - switchClick.measuredHeight - 24.getDp() - 24.getDp() - 24.getDp()).also {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }

    }

    /**
     * Ignores the l/t/r/b arguments and positions children from this view's own measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        statusBar.layout(left, top, measuredWidth, statusBar.measuredHeight)
        left = (measuredWidth - title.measuredWidth) / 2
        top = statusBar.bottom + 24.getDp()
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)
        // The arrow is vertically centred on the title and inset 38dp from the left edge.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.getDp()
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)
        // The textbook row, 24dp below the title: icon and version at the back arrow's 38dp inset,
        // the switch button 38dp from the right edge with its icon and word centred on it.
        top = title.bottom + 24.getDp()
        switchClick.layout(measuredWidth - 38.getDp() - switchClick.measuredWidth, top, measuredWidth - 38.getDp(), top + switchClick.measuredHeight)
        fun centreOn(view: View, from: Int) {
            val viewTop = switchClick.top + (switchClick.measuredHeight - view.measuredHeight) / 2
            view.layout(from, viewTop, from + view.measuredWidth, viewTop + view.measuredHeight)
        }
        centreOn(icon, 38.getDp())
        centreOn(des, icon.right + 10.getDp())
        centreOn(switchIcon, switchClick.left + (switchClick.measuredWidth - switchIcon.measuredWidth - 8.getDp() - switchDes.measuredWidth) / 2)
        centreOn(switchDes, switchIcon.right + 8.getDp())
        // Pinning the list to the bottom makes its top land 24dp below that row; in the example
        // above, top = 2000 - 1766 = 234, which is 60 + 24 + 50 + 24 + 52 + 24.
        bottom = measuredHeight
        top = bottom - content.measuredHeight
        right = content.measuredWidth
        content.layout(0, top, right, bottom)
    }


}
