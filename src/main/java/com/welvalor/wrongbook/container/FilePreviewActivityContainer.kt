package com.welvalor.wrongbook.container

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.DocumentViewerView
import com.welvalor.wrongbook.view.MaskView
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Places every child at fixed offsets computed by hand in onMeasure and onLayout, with no layout
 * params beyond the sizes assigned in onMeasure, so moving or adding a child means editing both
 * methods together.
 */
class FilePreviewActivityContainer(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {

    val statusBar by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle().apply { gravity = Gravity.CENTER; maxLines = 1; ellipsize = TextUtils.TruncateAt.END } }
    val back by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_left_black); setPadding(16.dp, 8.dp, 16.dp, 8.dp) } }
    val reader by lazy { DocumentViewerView(context) }
    /**
     * Starts invisible and is given exactly the reader's size and position, so when shown it
     * covers the document area.
     */
    val mask by lazy { MaskView(context).apply { visibility = INVISIBLE } }
    private val line by lazy { View(context).apply { setBackgroundColor(0xfff3f4f3.toInt()) } }
    private val line2 by lazy { View(context).apply { setBackgroundColor(0xfff3f4f3.toInt()) } }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f.dp)
            setTextColor(0xff000000.toInt())
            text = "剩余巧学点："
        }
    }
    val count by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f.dp)
            setTextColor(0xff296cd6.toInt())
        }
    }
    val print by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(44.0f.dp)
            gravity = Gravity.CENTER
            text = "打印"
        }
    }
    /**
     * Starts GONE like downloadVip; measureChildren skips GONE children, so its measured size is
     * only refreshed once it is made visible.
     */
    val printVip by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_word_print_vip); visibility = GONE } }
    val download by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(44.0f.dp)
            gravity = Gravity.CENTER
            text = "下载"
        }
    }
    val downloadVip by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_word_print_vip); visibility = GONE } }

    /**
     * The order of addView is the drawing order: mask is added after reader so it draws over it,
     * and the badges come after their buttons so they overlap them.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line)
        addView(reader)
        addView(mask)
        addView(line2)
        addView(des)
        addView(count)
        addView(print)
        addView(printVip)
        addView(download)
        addView(downloadVip)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets this container's own measured size first, because the line widths and the reader
        // height below are derived from measuredWidth and measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        title.setLayoutParams(460.dp, LayoutParams.WRAP_CONTENT)
        line.setLayoutParams(measuredWidth, 4.dp)
        line2.setLayoutParams(measuredWidth, 4.dp)
        print.setLayoutParams(140.dp, 60.dp)
        printVip.setLayoutParams(66.dp, LayoutParams.WRAP_CONTENT)
        download.setLayoutParams(140.dp, 60.dp)
        downloadVip.setLayoutParams(66.dp, LayoutParams.WRAP_CONTENT)
        // Measures every non-GONE child with the sizes just assigned, including reader and mask
        // before their heights are set; both are measured again below with the final height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Reader and mask take the height left between the header and the bottom buttons
        reader.setLayoutParams(
            measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - download.measuredHeight - line.measuredHeight - line2.measuredHeight - 24.dp - 24.dp - 24.dp - 24.dp
        ).apply { measureChild(this, widthMeasureSpec, heightMeasureSpec) }
        // Uses the same formula as reader so the overlay matches it exactly; the four 24.dp terms
        // are the gaps above the title, below the title, between line2 and the buttons, and below
        // the buttons. For example, if 24.dp came to 24 px, a 1600 px tall container with a 50 px
        // status bar, a 40 px title, 60 px buttons and two 4 px lines gives 1600 - 50 - 40 - 60 -
        // 8 - 96 = 1346 px.
        mask.setLayoutParams(
            measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - download.measuredHeight - line.measuredHeight - line2.measuredHeight - 24.dp - 24.dp - 24.dp - 24.dp
        ).apply { measureChild(this, widthMeasureSpec, heightMeasureSpec) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        left = 0
        top = 0
        right = measuredWidth
        bottom = top + statusBar.measuredHeight
        statusBar.layout(left, top, right, bottom)
        // Centres the title horizontally and places it one 24.dp gap below the status bar.
        left = (measuredWidth - title.measuredWidth) / 2
        top = statusBar.bottom + 24.dp
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)
        left = 38.dp
        // Centres back vertically on the title row, at a fixed 38.dp from the left edge.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        right = left + back.measuredWidth
        bottom = top + back.measuredHeight
        back.layout(left, top, right, bottom)
        left = 0
        top = title.bottom + 24.dp
        right = left + line.measuredWidth
        bottom = top + line.measuredHeight
        line.layout(left, top, right, bottom)
        left = 0
        top = line.bottom
        right = left + reader.measuredWidth
        bottom = top + reader.measuredHeight
        reader.layout(left, top, right, bottom)
        left = 0
        // Uses the same top as reader rather than reader.bottom, so the mask overlays the reader
        // instead of following it.
        top = line.bottom
        right = left + mask.measuredWidth
        bottom = top + mask.measuredHeight
        mask.layout(left, top, right, bottom)
        left = 0
        // line2 hangs below mask.bottom, which equals reader.bottom because both share the same
        // top and height.
        top = mask.bottom
        right = left + line2.measuredWidth
        bottom = top + line2.measuredHeight
        line2.layout(left, top, right, bottom)
        // The button row is anchored to the bottom-right corner: download ends 70.dp from the
        // right edge and 24.dp above the bottom, and print sits 60.dp to its left on the same top
        // and bottom.
        right = measuredWidth - 70.dp
        bottom = measuredHeight - 24.dp
        left = right - download.measuredWidth
        top = bottom - download.measuredHeight
        download.layout(left, top, right, bottom)
        right = left - 60.dp
        left = right - print.measuredWidth
        print.layout(left, top, right, bottom)
        // Each badge is raised 10.dp above the button top and sticks out 24.dp past its button's
        // right edge; both badges reuse the top and bottom computed from downloadVip's height.
        top = download.top - 10.dp
        bottom = top + downloadVip.measuredHeight
        right = download.right + 24.dp
        left = right - downloadVip.measuredWidth
        downloadVip.layout(left, top, right, bottom)
        right = print.right + 24.dp
        left = right - printVip.measuredWidth
        printVip.layout(left, top, right, bottom)
        // des starts 36.dp from the left, and des and count are each centred vertically on the
        // download button's row.
        left = 36.dp
        top = download.top + (download.measuredHeight - des.measuredHeight) / 2
        right = left + des.measuredWidth
        bottom = top + des.measuredHeight
        des.layout(left, top, right, bottom)
        // count starts exactly where des ends, so the two texts read as one line.
        left = right
        top = download.top + (download.measuredHeight - count.measuredHeight) / 2
        right = left + count.measuredWidth
        bottom = top + count.measuredHeight
        count.layout(left, top, right, bottom)
    }

}
