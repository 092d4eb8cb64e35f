/*
 * Builds a screen layout in code: a white header made of a status-bar spacer, a centered title and
 * a back arrow, followed by two text views that each show a large image above a two-line caption.
 * Children are created lazily and added in init, and the order they are added in sets the order
 * they are drawn in. onMeasure fixes some child sizes and then sizes the header background from
 * the children it has already measured. onLayout places each child from the bounds of children
 * placed before it.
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
import androidx.core.content.res.ResourcesCompat
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class GSQTCPActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }

    val title by lazy { AppCompatTextView(context).setTitle("公司其他产品") }

    val back by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.icon_arrow_left_black)
            it.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    private val titleBackground by lazy {
        View(context).also { it.setBackgroundColor(Color.WHITE) }
    }

    val qxb by lazy {
        AppCompatTextView(context).also {
            it.text = "点击下载\n巧学宝"
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F.dp)
            it.setTextColor(0xFF333333.toInt())
            it.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            // setCompoundDrawables uses the bounds set here, so the image is drawn 174.dp square
            // above the bottom-aligned text, with a 24.dp gap between them; if the drawable
            // resolves to null, the view shows text only.
            ResourcesCompat.getDrawable(it.resources, R.drawable.ic_main_mine_gsqtcp_qxb, null)?.let { drawable ->
                it.compoundDrawablePadding = 24.dp
                drawable.setBounds(0, 0.dp, 174.dp, 174.dp)
                it.setCompoundDrawables(null, drawable, null, null)
            }
        }
    }

    /**
     * Every style value matches qxb and only the caption and image differ, so the two columns come
     * out the same size when their texts are equally long.
     */
    val bdc by lazy {
        AppCompatTextView(context).also {
            it.text = "点击下载\n巧学背单词"
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F.dp)
            it.setTextColor(0xFF333333.toInt())
            it.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            ResourcesCompat.getDrawable(it.resources, R.drawable.ic_main_mine_gsqtcp_bdc, null)?.let { drawable ->
                it.compoundDrawablePadding = 24.dp
                drawable.setBounds(0, 0.dp, 174.dp, 174.dp)
                it.setCompoundDrawables(null, drawable, null, null)
            }
        }
    }

    /**
     * titleBackground is added first, so it is painted under the status bar, back arrow and title
     * that overlap it.
     */
    init {
        setBackgroundColor(0xFFEEEEEE.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(qxb)
        addView(bdc)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The layout params are set before measureChildren so the arrow is measured at a fixed
        // 48.dp by 46.dp, whatever size its image is.
        back.setLayoutParams(48.dp, 46.dp)
        // This measures statusBar and title, whose heights the header background depends on, so it
        // must run before the measureChild call that follows.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The white header spans the status bar and the title row with its vertical margins
        measureChild(
            titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // statusBar is laid out first because the title's top is computed from its bottom.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.also {
            val top = statusBar.bottom + 24.dp
            val bottom = top + it.measuredHeight
            // This centers the title horizontally: with a width of 1080 and a title 200 wide, left
            // is 440 and right is 640.
            val left = (measuredWidth - it.measuredWidth) / 2
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }

        back.also {
            // This centers the arrow vertically on the title row: a title 60 high and an arrow 46
            // high give a top of title.top + 7.
            val top = title.top + (title.measuredHeight - it.measuredHeight) / 2
            val bottom = top + it.measuredHeight
            val left = 38.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }

        // The header background is laid out after the title even though it is drawn beneath it;
        // its measured height already includes the 24.dp margins, so its bottom falls 24.dp below
        // the title.
        titleBackground.also {
            val left = 0
            val top = 0
            val right = left + it.measuredWidth
            val bottom = top + it.measuredHeight
            it.layout(left, top, right, bottom)
        }

        qxb.also {
            // Both views start 170.dp below the header; qxb is pinned 90.dp from the left edge and
            // bdc 90.dp from the right, so they mirror each other on any width.
            val top = titleBackground.bottom + 170.dp
            val bottom = top + it.measuredHeight
            val left = 90.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }
        bdc.also {
            val top = titleBackground.bottom + 170.dp
            val bottom = top + it.measuredHeight
            val right = measuredWidth - 90.dp
            val left = right - it.measuredWidth
            it.layout(left, top, right, bottom)
        }
    }

}
