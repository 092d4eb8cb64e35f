/*
 * A custom ViewGroup that builds a fixed screen by hand: a status-bar strip, a centered title row
 * with back, help and screen buttons, a paging content area, and one of two bottom buttons. All
 * children are created lazily and added in init, so they exist before the first measure pass.
 * onMeasure gives children fixed sizes, measures them, then gives the pager whatever height is
 * left. onLayout stacks everything top-down from the status bar's bottom. Both methods pick the
 * bottom button by saveAll's visibility, so they must stay in agreement on it.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.base.common.SIZE_TITLE
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.welvalor.wrongbook.view.SaveAllView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class TitleDetailActivityContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Only its measured height matters here, because every row below is offset from its bottom
     * edge.
     */
    val statusBar by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_TITLE)
            setTextColor(0xFF333333.toInt())
            paint.isFakeBoldText = true
            text = "选择题干"
        }
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }
    val help by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_home_help)
            if (reviewMode) {
                visibility = GONE
            }
        }
    }
    val screen by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_screen_horizontal)
            val p = getDp(10)
            setPadding(p, p, p, p)
        }
    }
    val content by lazy {
        ViewPager2(context).apply {
            // The first child of ViewPager2 is treated as its inner RecyclerView; the type check
            // skips the tweak if it is anything else.
            getChildAt(0).let {
                if (it is RecyclerView) {
                    // Zero change duration means page updates swap in place instead of
                    // cross-fading.
                    it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    (it.itemAnimator)?.changeDuration = 0
                }
            }
            // Swiping is off, so pages change only when code sets the current item.
            isUserInputEnabled = false
            setBackgroundColor(0xFFEFEFEF.toInt())
        }
    }
    val save by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF0360FD.toInt()
            paint.isFakeBoldText = true
            setRadii(getDp(8f))
            gravity = Gravity.CENTER
            text = "保存错题"
        }
    }
    val saveAll by lazy {
        SaveAllView(context).apply {
            visibility = View.GONE
        }
    }
    /**
     * When true, onMeasure reports 1x1 for the container, but children are still measured and
     * given sizes.
     */
    var auto = false

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(help)
        addView(screen)
        addView(title)
        addView(content)
        addView(save)
        addView(saveAll)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // While auto is set the container shrinks to a 1x1 size
        if (auto) {
            setMeasuredDimension(1, 1)
        } else {
            setMeasuredDimension(
                ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                ViewGroup.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
            )
        }
        // These sizes are reapplied on every measure pass; help's -2 is WRAP_CONTENT, so its
        // height follows its image.
        back.setLayoutParams(getDp(48), getDp(46))
        save.setLayoutParams(getDp(580), getDp(70))
        saveAll.setLayoutParams(getDp(384), getDp(70))
        help.setLayoutParams(getDp(48), -2)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Content height is the container height minus the status bar, the title, the bottom
        // button and two 24dp gaps. For example, at a 1000px height with a 50px status bar, a 40px
        // title, a 70px saveAll and 1px per dp, it is 1000-50-40-70-48 = 792px.
        if (saveAll.visibility == View.VISIBLE) {
            measureChild(
                content.setLayoutParams(
                    measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight
                            - saveAll.measuredHeight - getDp(24) - getDp(24)
                ), widthMeasureSpec, heightMeasureSpec
            )
        } else {
            // Without saveAll, a fixed 122dp is subtracted in place of save's measured height.
            measureChild(
                content.setLayoutParams(
                    measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight
                            - getDp(122) - getDp(24) - getDp(24)
                ), widthMeasureSpec, heightMeasureSpec
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val a2 = statusBar.bottom + getDp(24)
        val b2 = a2 + title.measuredHeight
        // The title is centered horizontally, so the help button, which is placed from the title's
        // left edge, shifts with the length of the title text.
        val c2 = (measuredWidth - title.measuredWidth) / 2
        val d2 = c2 + title.measuredWidth
        title.layout(c2, a2, d2, b2)
        // Back, screen and help are each centered vertically on the title row; a child taller than
        // the title starts above title.top.
        val a3 = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val b3 = a3 + back.measuredHeight
        val c3 = getDp(38)
        val d3 = c3 + back.measuredWidth
        back.layout(c3, a3, d3, b3)
        val a33 = title.top + (title.measuredHeight - screen.measuredHeight) / 2
        val b33 = a33 + screen.measuredHeight
        val d33 = measuredWidth - getDp(30)
        val c33 = d33 - screen.measuredWidth
        screen.layout(c33, a33, d33, b33)
        val a4 = title.top + (title.measuredHeight - help.measuredHeight) / 2
        val b4 = a4 + help.measuredHeight
        val d4 = title.left - getDp(10)
        val c4 = d4 - help.measuredWidth
        help.layout(c4, a4, d4, b4)
        // The content starts 24dp below the title and spans from x=0 across its measured width.
        val a5 = title.bottom + getDp(24)
        val b5 = a5 + content.measuredHeight
        val d5 = 0 + content.measuredWidth
        content.layout(0, a5, d5, b5)
        if (saveAll.visibility == View.VISIBLE) {
            // saveAll sits flush with the container's bottom edge and is centered horizontally.
            val b6 = measuredHeight
            val a6 = b6 - saveAll.measuredHeight
            val c6 = (measuredWidth - saveAll.measuredWidth) / 2
            val d6 = c6 + saveAll.measuredWidth
            saveAll.layout(c6, a6, d6, b6)
        } else {
            // save sits 24dp above the bottom edge; only the visible button gets a layout here.
            val b6 = measuredHeight - getDp(24)
            val a6 = b6 - save.measuredHeight
            val c6 = (measuredWidth - save.measuredWidth) / 2
            val d6 = c6 + save.measuredWidth
            save.layout(c6, a6, d6, b6)
        }
    }
}
