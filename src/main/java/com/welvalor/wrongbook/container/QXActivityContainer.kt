/*
 * Lays out a screen with a status-bar spacer, a centered title, a back arrow, a list, a full-width
 * text heading and two ItemContentView19 rows filled with fixed icons and text. All of them are
 * created lazily and added once in init. onMeasure sizes them all, then gives the list the height
 * left under the header. onLayout positions the header and, depending on reviewMode, the list.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView19
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class QXActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context).setTitle("权限设置")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 8.dp, 0, 50.dp)
            setBackgroundColor(0xffefefef.toInt())
        }
    }
    val tgsyfs by lazy {
        AppCompatTextView(context).apply {
            // The size is passed in raw pixels (COMPLEX_UNIT_PX), so the user's font-scale setting
            // does not apply to this text.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xff000000.toInt())
            setPadding(38.dp, 32.dp, 0, 32.dp)
            setBackgroundColor(0xffffffff.toInt())
            text = "推广收益方式"
        }
    }
    val yzhy by lazy {
        ItemContentView19(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_print)
            des.text = "增加一周会员"
            content.text = "被分享的用户登录了“巧学错题本”，您可以得到一周会员"
        }
    }
    val fhje by lazy {
        ItemContentView19(context).apply {
            icon.setBackgroundResource(R.drawable.ic_mine_print)
            des.text = "返还金额至余额"
            content.text = "可以获得推广佣金，详情请联系客服"
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(tgsyfs)
        addView(yzhy)
        addView(fhje)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        // The match-parent width makes measureChildren stretch the heading and its background
        // across the container.
        tgsyfs.setLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This uses the same arithmetic as the header: the list gets the height left after the
        // status bar, the title and two 24dp gaps. It must follow measureChildren, which supplies
        // those heights.
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var bottom: Int
        var left: Int
        var right: Int

        statusBar.apply {
            layout(0, 0, this@QXActivityContainer.measuredWidth, measuredHeight)
        }

        top = statusBar.bottom + 24.dp
        bottom = top + title.measuredHeight
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // This centers the arrow vertically on the title, which is why the title is laid out
        // first.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        // The list starts 24dp below the title, and with the height from onMeasure it ends on the
        // container's bottom edge. For example, with a height of 1600px, a status bar of 50, a
        // title of 60 and 24dp = 30px, top = 50+30+60+30 = 170 and bottom = 170+1430 = 1600.
        top = title.bottom + 24.dp
        // In review mode the content list is not laid out
        if (!reviewMode) {
            bottom = top + content.measuredHeight
            left = 0
            right = left + content.measuredWidth
            content.layout(left, top, right, bottom)

            top = title.bottom
            bottom = top + 328.dp

            // The promotion reward heading and its two choices stand 328dp under the title, over
            // the list's empty lower part.
            tgsyfs.layout(0, bottom, tgsyfs.measuredWidth, bottom + tgsyfs.measuredHeight)
            yzhy.layout(0, tgsyfs.bottom, yzhy.measuredWidth, tgsyfs.bottom + yzhy.measuredHeight)
            fhje.layout(0, yzhy.bottom, fhje.measuredWidth, yzhy.bottom + fhje.measuredHeight)
        }
    }
}
