/*
 * Lays out a fixed account-cancellation screen: a status bar strip, a back arrow, a centered
 * title, a thin divider, a full-width picture and a bold bordered confirm button. The children are
 * created lazily and added once in init. onMeasure gives most of them fixed sizes and then
 * measures them. onLayout stacks them from the top down, so each child's position depends on
 * children placed before it.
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
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ZXTSActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * onMeasure never sizes this view, so its height comes from whatever layout params it carries;
     * onLayout stretches it across the full width.
     */
    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("注销账号")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val picture by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.bg_mine_unsubscribe_content)
        }
    }

    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF0C5DEF.toInt()
            backgroundBorderPaint.color = 0xFF0C5DEF.toInt()
            backgroundBorderPaint.strokeWidth = 4f.dp
            paint.isFakeBoldText = true
            border = 2f.dp
            radii = 10f.dp
            gravity = Gravity.CENTER
            text = "继续注销"
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF0F0F0.toInt())
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(picture)
        addView(sure)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super fixes this view's own measured size from the specs. The child params below are
        // reapplied on every pass before measureChildren reads them, while title and statusBar
        // keep their own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        picture.setLayoutParams(720.dp, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(608.dp, 92.dp)
        line.setLayoutParams(720.dp, 6.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val tt = statusBar.bottom + 24.dp
        val tb = tt + title.measuredHeight
        val tl = (measuredWidth - title.measuredWidth) / 2
        val tr = tl + title.measuredWidth
        title.layout(tl, tt, tr, tb)

        // Centers the arrow vertically on the title, so the title must be laid out first. For a
        // 40px title and a 46px arrow, (40 - 46) / 2 = -3, so the arrow starts 3px above the
        // title.
        val bt = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val bb = bt + back.measuredHeight
        val bl = 38.dp
        val br = bl + back.measuredWidth
        back.layout(bl, bt, br, bb)

        val lt = title.bottom + 24.dp
        val lb = lt + line.measuredHeight
        val ll = 0
        val lr = ll + line.measuredWidth
        line.layout(ll, lt, lr, lb)

        // The picture starts right under the divider, which is why the divider is placed before
        // it.
        val pt = lb
        val pb = pt + picture.measuredHeight
        val pl = 0
        val pr = pl + picture.measuredWidth
        picture.layout(pl, pt, pr, pb)

        // st is the button's bottom edge, 160.dp above the container's bottom, and sb is its top,
        // one button height higher; layout receives them in top, bottom order.
        val st = measuredHeight - 160.dp
        val sb = st - sure.measuredHeight
        val sl = (measuredWidth - sure.measuredWidth) / 2
        val sr = sl + sure.measuredWidth
        sure.layout(sl, sb, sr, st)
    }
}
