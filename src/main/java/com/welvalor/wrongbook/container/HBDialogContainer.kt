/*
 * Lays out a promotional dialog panel by hand: a header row with a title and a timer-style label
 * side by side, a close icon in the top-right corner, a large background image, and several images
 * and a caption placed on top of it. onMeasure gives the close icon and the images fixed widths
 * with wrapped heights, then measures every child. onLayout positions each view relative to the
 * container's edges or to views laid out earlier. The order of those layout calls therefore
 * matters: close comes before the title row, content before djj and button, and djj before wx,
 * which comes before wxts.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HBDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val close: AppCompatImageView by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_close_gray2)
        setPadding(10.dp, 10.dp, 10.dp, 10.dp)
    } }
    val content: MyImageView by lazy { MyImageView(context).apply {
        setImageResource(R.drawable.bg_camera_dialog_hb2)
    } }
    val title: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
        setTextColor(Color.BLACK)
        paint.isFakeBoldText = true
        text = "限时福利"
    } }
    val titleTime: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xff666666.toInt())
        paint.isFakeBoldText = true
        text = "10秒"
    } }
    val djj: MyImageView by lazy { MyImageView(context).apply {
        setImageResource(R.drawable.ic_camera_dialog_hb2_djj)
    } }
    val button: MyImageView by lazy { MyImageView(context).apply {
        setImageResource(R.drawable.ic_camera_dialog_hb2_lqhb)
    }}
    val wx: MyImageView by lazy { MyImageView(context).apply {
        setImageResource(R.drawable.ic_camera_dialog_hb_tjwx)
    }}
    val wxts: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        text = "点击添加客服微信"
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f.dp)
        setTextColor(0xff432304.toInt())
    } }

    init {
        background = RoundRectDrawable(Color.WHITE, floatArrayOf(24f.dp, 24f.dp, 24f.dp, 24f.dp, 0f, 0f, 0f, 0f))
        // Being clickable, the panel consumes taps on its empty areas, so they do not pass through
        // to views behind it.
        isClickable = true

        addView(content)
        addView(title)
        addView(titleTime)
        addView(djj)
        addView(button)
        addView(wx)
        addView(wxts)
        // Added last, the close icon is drawn above the other children and receives touches first
        // where it overlaps them.
        addView(close)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        close.setLayoutParams(72.dp, 72.dp)
        content.setLayoutParams(662.dp, LayoutParams.WRAP_CONTENT)
        djj.setLayoutParams(504.dp, LayoutParams.WRAP_CONTENT)
        button.setLayoutParams(274.dp, LayoutParams.WRAP_CONTENT)
        wx.setLayoutParams(78.dp, LayoutParams.WRAP_CONTENT)

        // This must run after the layout params above are set, since it reads them; the text views
        // keep their default params and wrap their text.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The close icon sits 20dp in from the right edge and 4dp down from the top; the title row
        // below is centered vertically on it.
        close.layout(measuredWidth - 20.dp - close.measuredWidth, 4.dp, measuredWidth - 20.dp, 4.dp + close.measuredHeight)
        // Title and titleTime are centered together as one row with a 22dp gap; e.g. width 700,
        // title 128, titleTime 80, gap 22 gives left (700 − 128 − 80 − 22) / 2 = 235, titleTime
        // spanning 385 to 465, and 235 to spare on each side.
        title.layout(
            ((measuredWidth - title.measuredWidth - titleTime.measuredWidth - 22.dp) / 2),
            close.top + (close.measuredHeight - title.measuredHeight) / 2,
            ((measuredWidth - title.measuredWidth - titleTime.measuredWidth - 22.dp) / 2) + title.measuredWidth,
            close.top + (close.measuredHeight - title.measuredHeight) / 2 + title.measuredHeight
        )
        titleTime.layout(
            ((measuredWidth - title.measuredWidth - titleTime.measuredWidth - 22.dp) / 2) + title.measuredWidth + 22.dp,
            close.top + (close.measuredHeight - titleTime.measuredHeight) / 2,
            ((measuredWidth - title.measuredWidth - titleTime.measuredWidth - 22.dp) / 2) + title.measuredWidth + 22.dp + titleTime.measuredWidth,
            close.top + (close.measuredHeight - titleTime.measuredHeight) / 2 + titleTime.measuredHeight
        )
        // The background image is centered horizontally at a fixed 102dp from the top; djj and
        // button read its top and right edge, so it is laid out before them.
        content.layout(
            (measuredWidth - content.measuredWidth) / 2, 102.dp,
            (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth, 102.dp + content.measuredHeight
        )
        djj.layout(
            (measuredWidth - djj.measuredWidth) / 2, content.top + 28.dp,
            (measuredWidth - djj.measuredWidth) / 2 + djj.measuredWidth, content.top + 28.dp + djj.measuredHeight
        )
        // The button is anchored 32dp inside the image's right edge and 220dp below its top, so it
        // moves with the image rather than with the container.
        button.layout(
            content.right - 32.dp - button.measuredWidth, content.top + 220.dp,
            content.right - 32.dp, content.top + 220.dp + button.measuredHeight
        )
        // wx shares djj's left edge and sits 20dp below it; wxts is then centered under wx, 8dp
        // lower, and overhangs wx on both sides when its text is wider.
        wx.layout(
            djj.left, djj.bottom + 20.dp,
            djj.left + wx.measuredWidth, djj.bottom + 20.dp + wx.measuredHeight
        )
        wxts.layout(
            wx.left + (wx.measuredWidth - wxts.measuredWidth) / 2, wx.bottom + 8.dp,
            wx.left + (wx.measuredWidth - wxts.measuredWidth) / 2 + wxts.measuredWidth, wx.bottom + 8.dp + wxts.measuredHeight
        )
    }
}
