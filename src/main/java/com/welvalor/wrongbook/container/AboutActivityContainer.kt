/*
 * Builds an about screen as a custom ViewGroup that creates its children lazily, adds them once in
 * the constructor and places them by hand. The first rows of the screen are a white header band
 * made of a status-bar spacer, a centered title and a back icon. Below it sit a rounded launcher
 * image, a version line and a brand line. The last part is a column of full-width item rows.
 * onMeasure must fix the explicit child sizes before measuring, and onLayout reads those measured
 * sizes, so measure has to run before layout.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.common.Global
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView23
import com.welvalor.wrongbook.view.ItemContentView24
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectPictureDrawable
import com.xulin.extension.appVersionName
import com.xulin.extension.setLayoutParams

class AboutActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Nothing here gives the spacer a height, so its measured height alone decides how far down
     * the title starts.
     */
    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle("关于我们") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            // With the 48dp by 46dp size set in onMeasure, this padding leaves a 16dp by 30dp area
            // for the icon.
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    private val titleBackground by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    val qxb by lazy {
        AppCompatImageView(context).apply {
            val drawable = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_rect)
            // The bitmap is decoded once, when this view is first accessed, and drawn with 44dp
            // rounded corners.
            setImageDrawable(RoundRectPictureDrawable(drawable, 44f.dp))
        }
    }

    private val version by lazy {
        val version = "版本 ${context.appVersionName}"
        AppCompatTextView(context).apply {
            // The size is set in raw pixels, already converted from dp, so it does not scale with
            // the user's font setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF282828.toInt())
            text = version
        }
    }

    private val channel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF282828.toInt())
            text = Global.brand
        }
    }

    private val copyright by lazy {
        ItemContentView23(context).apply {
            des.text = "版权所有"
            content.text = "示例企业"
        }
    }

    val agreement by lazy {
        ItemContentView24(context).apply {
            des.text = "用户服务协议"
        }
    }

    val privacy by lazy {
        ItemContentView24(context).apply {
            des.text = "用户隐私协议"
        }
    }

    val childPrivacy by lazy {
        ItemContentView24(context).apply {
            des.text = "儿童隐私协议"
        }
    }

    val update by lazy {
        ItemContentView23(context).apply {
            des.text = "检查更新"
        }
    }

    val patch by lazy {
        ItemContentView23(context).apply {
            des.text = "补丁版本"
            content.text = "无补丁可用"
        }
    }

    val log by lazy {
        ItemContentView24(context).apply {
            des.text = "上报日志"
        }
    }

    init {
        setBackgroundColor(0xFFF3F3F3.toInt())
        // The header band is added first so it draws beneath the status bar, back icon and title
        // that overlap it.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(qxb)
        addView(version)
        addView(channel)
        addView(copyright)
        addView(agreement)
        addView(privacy)
        addView(childPrivacy)
        addView(update)
        addView(patch)
        addView(log)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        qxb.setLayoutParams(204.dp, 204.dp)
        // Every child is measured here, so the statusBar and title heights are known when the next
        // line reads them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The band height is status bar plus title plus 24dp above and below it. For example, at
        // 3px per dp, 72 + 60 + 144 = 276px. The band is then measured again with that size.
        measureChild(
            titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The l, t, r and b arguments are ignored, and all positions are computed from zero inside
        // this view.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        statusBar.layout(left, top, left + measuredWidth, top + statusBar.measuredHeight)
        top = statusBar.bottom + 24.dp
        bottom = top + title.measuredHeight
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)
        // The top is offset by half the height difference, which centers the back icon vertically
        // on the title.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)
        left = 0
        top = 0
        bottom = top + titleBackground.measuredHeight
        right = left + titleBackground.measuredWidth
        titleBackground.layout(left, top, right, bottom)
        top = bottom + 54.dp
        bottom = top + qxb.measuredHeight
        left = (measuredWidth - qxb.measuredWidth) / 2
        right = left + qxb.measuredWidth
        qxb.layout(left, top, right, bottom)
        top = qxb.bottom + 48.dp + 48.dp + 20.dp
        bottom = top + copyright.measuredHeight
        left = 0
        right = left + copyright.measuredWidth
        copyright.layout(left, top, right, bottom)
        val space = 2.dp
        // This step centers the two lines as one block in that gap. For example, with a 348px gap,
        // lines of 40px and 35px and a 6px space, the result is (348 − 40 − 35 − 6) / 2 = 133px
        // below the image, using integer division.
        top = qxb.bottom + (copyright.top - qxb.bottom - version.measuredHeight - channel.measuredHeight - space) / 2
        bottom = top + version.measuredHeight
        left = (measuredWidth - version.measuredWidth) / 2
        right = left + version.measuredWidth
        version.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + channel.measuredHeight
        left = (measuredWidth - channel.measuredWidth) / 2
        right = left + channel.measuredWidth
        channel.layout(left, top, right, bottom)
        top = copyright.bottom + space
        bottom = top + agreement.measuredHeight
        // The later rows reuse this left and right, so each of them spans agreement's measured
        // width.
        left = 0
        right = left + agreement.measuredWidth
        agreement.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + privacy.measuredHeight
        privacy.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + childPrivacy.measuredHeight
        childPrivacy.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + update.measuredHeight
        update.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + patch.measuredHeight
        patch.layout(left, top, right, bottom)
        top = bottom + space
        bottom = top + log.measuredHeight
        log.layout(left, top, right, bottom)
    }
}
