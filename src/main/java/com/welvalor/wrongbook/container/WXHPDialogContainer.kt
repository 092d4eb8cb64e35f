/*
 * Builds a centered rating-request dialog: a title image at the very top, a star image and a
 * prompt text below it, and two pill-shaped buttons near the bottom. They sit over a white rounded
 * card that starts 88dp down, so the title image overhangs the card's top edge. onMeasure gives
 * most children fixed dp widths and onLayout centers them horizontally, while the buttons are
 * pinned to the bottom corners instead. The card is added first, so every other child draws on top
 * of it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class WXHPDialogContainer constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val title by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_core_dialog_wxhp_title) } }
    val star by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_core_dialog_wxhp_star) } }
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "赏个五星好评吧"
        }
    }
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF296CD6.toInt())
            // Outline style: white fill with a colored border, the reverse of sure, whose fill and
            // border use one color.
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "下次吧"
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "五星好评"
        }
    }
    val backgroundView by lazy { View(context).apply { background = RoundRectDrawable(Color.WHITE, 20f.dp) } }

    init {
        // A clickable view consumes the touches it receives, so taps on empty parts of the dialog
        // do not reach views behind it.
        isClickable = true

        addView(backgroundView)

        addView(title)
        addView(star)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        title.setLayoutParams(192.dp, WRAP_CONTENT)
        star.setLayoutParams(488.dp, WRAP_CONTENT)
        text.setLayoutParams(520.dp, WRAP_CONTENT)
        cancel.setLayoutParams(244.dp, 88.dp)
        sure.setLayoutParams(244.dp, 88.dp)

        // Spans the full measured width; with its fixed 592dp height and 88dp top offset, the card
        // needs a container at least 680dp tall to show its bottom edge.
        backgroundView.setLayoutParams(measuredWidth, 592.dp)

        // Children given exact dp sizes get exactly those sizes whatever the parent spec; only the
        // WRAP_CONTENT heights depend on content and on the parent's limits.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = 0
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Each row stacks on the previous row's bottom: the star sits 34dp under the title and the
        // text 42dp under the star.
        val starTop = titleBottom + 34.dp
        val starBottom = starTop + star.measuredHeight
        val starLeft = (measuredWidth - star.measuredWidth) / 2
        val starRight = starLeft + star.measuredWidth
        star.layout(starLeft, starTop, starRight, starBottom)

        val textTop = star.bottom + 42.dp
        val textBottom = textTop + text.measuredHeight
        val textLeft = (measuredWidth - text.measuredWidth) / 2
        val textRight = textLeft + text.measuredWidth
        text.layout(textLeft, textTop, textRight, textBottom)

        // The buttons are placed from the container's bottom edge, 54dp above it, not from the
        // rows above them.
        val cancelBottom = measuredHeight - 54.dp
        val cancelTop = cancelBottom - cancel.measuredHeight
        val cancelLeft = 32.dp
        val cancelRight = cancelLeft + cancel.measuredWidth
        cancel.layout(cancelLeft, cancelTop, cancelRight, cancelBottom)

        val sureBottom = cancelBottom
        val sureTop = cancelTop
        // Mirrors cancel with a 32dp inset from the right; e.g. a 552dp-wide container puts cancel
        // at 32–276dp and sure at 276–520dp, so they meet with no gap, and wider containers open a
        // gap between them.
        val sureRight = measuredWidth - 32.dp
        val sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)

        val backgroundViewTop = 88.dp
        val backgroundViewBottom = backgroundViewTop + backgroundView.measuredHeight
        val backgroundViewLeft = 0
        val backgroundViewRight = backgroundViewLeft + backgroundView.measuredWidth
        backgroundView.layout(backgroundViewLeft, backgroundViewTop, backgroundViewRight, backgroundViewBottom)
    }
}
