/*
 * Builds a settings screen as a hand-positioned view group: a status-bar spacer, a back arrow
 * beside a centred title, a scrolling list below them, and three rows (zxzh, tcdl, gfkf) placed
 * over that list. onMeasure sizes the fixed pieces first and gives the list whatever height
 * remains. onLayout then stacks everything downward from the status bar's bottom.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemGFKFView
import com.welvalor.wrongbook.view.ItemZXZHView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SettingActivityContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar: View by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("功能设置")
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * With clipToPadding off, the 50.dp bottom padding lets the last items scroll into the padded
     * strip instead of being cut off at its edge.
     */
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 2.dp, 0, 50.dp)
            setBackgroundColor(0xFFEFEFEF.toInt())
        }
    }

    val zxzh: ItemZXZHView by lazy {
        ItemZXZHView(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_setting_zx)
            name.text = "注销账号"
        }
    }

    val tcdl: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            // The size is in raw pixels from the dp extension, so it scales with screen density
            // but not with the user's font-scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFE0205.toInt())
            setBackgroundColor(0xFFFFFFFF.toInt())
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
            text = "退出登录"
        }
    }

    val gfkf: ItemGFKFView  by lazy {
        ItemGFKFView(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_setting_kf)
            name.text = "巧学官方客服"
        }
    }

    /**
     * Attach order sets drawing order, so zxzh, tcdl and gfkf paint above content, which they
     * overlap in onLayout.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(zxzh)
        addView(tcdl)
        addView(gfkf)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This sets the group's own size from the specs first, because measuredWidth and
        // measuredHeight are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        tcdl.setLayoutParams(measuredWidth, 106.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The list fills what is left after the status bar, the title and two 24.dp gaps. For
        // example, at 1600px tall with a 60px status bar, a 90px title and 24.dp = 48px: 1600 - 60
        // - 90 - 96 = 1354px. It is measured again because measureChildren used its old params.
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp).let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val top = statusBar.bottom + 24.dp
        val bottom = top + title.measuredHeight
        val left = (measuredWidth - title.measuredWidth) / 2
        val right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )

        // Placed 24.dp under the title, so with the height from onMeasure its bottom lands on this
        // group's bottom edge.
        content.layout(
            0,
            title.bottom + 24.dp,
            0 + content.measuredWidth,
            title.bottom + 24.dp + content.measuredHeight
        )

        // The rows sit at a fixed 360.dp offset into the list's area with 30.dp gaps, so they
        // cover part of the list rather than pushing it down.
        val top1 = content.top + 360.dp
        val bottom1 = top1 + zxzh.measuredHeight
        zxzh.layout(
            0,
            top1,
            0 + zxzh.measuredWidth,
            bottom1
        )

        val top2 = bottom1 + 30.dp
        val bottom2 = top2 + tcdl.measuredHeight
        tcdl.layout(
            0,
            top2,
            0 + tcdl.measuredWidth,
            bottom2
        )

        val top3 = bottom2 + 30.dp
        val bottom3 = top3 + gfkf.measuredHeight
        gfkf.layout(
            0,
            top3,
            0 + gfkf.measuredWidth,
            bottom3
        )
    }
}
