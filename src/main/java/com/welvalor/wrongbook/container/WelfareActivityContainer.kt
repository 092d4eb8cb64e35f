/*
 * Builds a scrolling-free welfare screen by hand: a white header band holding a status-bar spacer,
 * a centered title and a back arrow, then an optional membership row, white spacer strips and five
 * action rows stacked top to bottom. All children are created lazily but forced into existence by
 * init. onMeasure fixes some sizes before measuring everything. onLayout places the children by
 * advancing a running top offset. The header band's height is derived from the measured status bar
 * and title, so measuring must finish before layout.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView15
import com.welvalor.wrongbook.view.ItemContentView16
import com.welvalor.wrongbook.view.ItemLQHYView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class WelfareActivityContainer
constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    // Its measured height feeds both the header band height and the title's top edge.
    val statusBar by lazy { View(context) }

    val title by lazy { AppCompatTextView(context).setTitle("福利社") }

    val back by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(16.dp,8.dp,16.dp,8.dp)
    } }

    private val titleBackground by lazy { View(context).apply {
        setBackgroundColor(Color.WHITE)
    }}

    private val banner by lazy { MyImageView(context).apply {
        setImageResource(R.drawable.ic_mine_welfare_banner)
    } }

    val lqhy by lazy { ItemLQHYView(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_lqhy)
        des.text = "免费领取7天会员"
        content.text = "关注企业微信"
        setButtonText("去关注")
    } }

    val hint by lazy { View(context).apply {
        setBackgroundColor(Color.WHITE)
    }}

    val hint2 by lazy { View(context).apply {
        setBackgroundColor(Color.WHITE)
    }}

    val person by lazy { ItemContentView15(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_person)
        des.text = "完善个人资料"
        content.text = "完善账户信息，获赠100巧学点"
        setButtonText("去完善")
    } }

    val code by lazy { ItemContentView16(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_code)
        des.text = "填写特权码"
        content.text = "填写特权码，获得VIP天数"
        setButtonText("确定")
    } }

    val share by lazy { ItemContentView15(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_share)
        des.text = "我也想推广"
        content.text = "兼职推广，阳光副业，收益可观"
        setButtonText("联系客服")
    } }

    val good by lazy { ItemContentView15(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_good)
        des.text = "赏个好评"
        content.text = "应用市场好评，获赠精美礼品"
        setButtonText("去好评")
    } }

    val star by lazy { ItemContentView15(context).apply {
        icon.setBackgroundResource(R.drawable.ic_mine_welfare_star)
        des.text = "关注微信公众号"
        content.text = "领取全科知识大全等学习资料"
        setButtonText("去关注")
    } }

    init {
        setBackgroundColor(-0x101011)
        // The header band is added first so it draws beneath the status bar, back arrow and title
        // that overlap it.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(banner)
        addView(lqhy)
        addView(hint)
        addView(hint2)
        addView(person)
        addView(code)
        addView(share)
        addView(good)
        addView(star)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default pass sets this container's own size from the specs alone, so measuredWidth
        // is ready for the child sizes below and the height does not follow the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are assigned before measureChildren so that measuring uses them.
        back.setLayoutParams(48.dp,46.dp)
        banner.setLayoutParams(measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        hint.setLayoutParams(measuredWidth, 16.dp)
        hint2.setLayoutParams(measuredWidth, 16.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The band is measured last because its height depends on heights measured just above. For
        // example, a 24dp status bar and a 20dp title give 24+20+24+24 = 92dp.
        titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp).let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        statusBar.layout(0, top, this@WelfareActivityContainer.measuredWidth, statusBar.measuredHeight + top)
        // This 24dp gap matches one of the two 24dp terms in the band height. The other leaves
        // 24dp of band below the title.
        top = statusBar.bottom + 24.dp
        // Horizontal centering, for example with a width of 360 and a title width of 80 the left
        // edge is 140 and the right edge is 220.
        title.layout(
            (this@WelfareActivityContainer.measuredWidth - title.measuredWidth) / 2,
            top,
            (this@WelfareActivityContainer.measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            title.measuredHeight + top
        )
        // Centers the back arrow vertically on the title. A 20dp title and a 46dp arrow put the
        // arrow's top 13dp above the title's top.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        back.layout(38.dp,
            top,
            back.measuredWidth + 38.dp,
            back.measuredHeight + top)
        // Restarts at 0 because the band covers the header area from the very top, under the views
        // already placed.
        top = 0
        titleBackground.layout(0, top, titleBackground.measuredWidth,
            titleBackground.measuredHeight + top)
        top += titleBackground.measuredHeight
        // Any state other than VISIBLE, including INVISIBLE, collapses this row so the rows below
        // move up.
        if (lqhy.visibility == VISIBLE) {
            lqhy.layout(0, top, lqhy.measuredWidth, lqhy.measuredHeight + top)
            top += lqhy.measuredHeight
        }
        // Leaves a 14dp gap where the container background shows between the upper section and the
        // first white strip.
        top += 14.dp
        hint.layout(0, top, hint.measuredWidth, hint.measuredHeight + top)
        top += hint.measuredHeight
        // Rows reuse hint's measured width, which onMeasure set to the full container width.
        person.layout(0, top, hint.measuredWidth, person.measuredHeight + top)
        top += person.measuredHeight
        code.layout(0, top, hint.measuredWidth, code.measuredHeight + top)
        top += code.measuredHeight
        share.layout(0, top, hint.measuredWidth, share.measuredHeight + top)
        top += share.measuredHeight
        good.layout(0, top, hint.measuredWidth, good.measuredHeight + top)
        top += good.measuredHeight
        star.layout(0, top, hint.measuredWidth, star.measuredHeight + top)
        top += star.measuredHeight
        // A final 16dp white strip closes the list, with no spacing between the rows above it.
        hint2.layout(0, top, hint.measuredWidth, hint2.measuredHeight + top)
    }
}
