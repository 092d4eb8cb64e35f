/*
 * A white dialog panel with a title label at the top, a three-column RecyclerView grid and a pair
 * of cancel and sure buttons along the bottom. The buttons sit side by side over one shared
 * rounded background view. The view takes its own size from super.onMeasure. It then gives the
 * buttons fixed sizes, measures every child, and measures content again with the height left over.
 * onLayout places title and content from the top down and the buttons from the bottom up, so the
 * fixed gaps used in the two methods must stay in step.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ProblemDialogContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(Color.BLACK)
            text = "题号"
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // Three equal columns; callers set the adapter on content.
            layoutManager = GridLayoutManager(context, 3)

            clipToPadding = false
            // With clipToPadding off, items stay visible inside the padding while scrolling. The
            // 120 bottom padding gives extra scroll room after the last row.
            setPadding(0, getDp(20), 0, getDp(120))
        }
    }

    // Rounded fill drawn behind the cancel and sure buttons
    private val backgroundButton by lazy {
        // This view is stretched to cover both buttons at layout time and added before them, so it
        // is drawn underneath.
        View(context).apply {
            background = RoundRectDrawable(
                0xFF296CD6.toInt(), getDp(36f)
            )
        }
    }

    val cancel by lazy {
        // Cancel is drawn as an outline, with a white fill and blue text and border. Sure is the
        // filled blue variant.
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.setColor(Color.WHITE)
            backgroundBorderPaint.setColor(0xFF296CD6.toInt())
            backgroundBorderPaint.setStrokeWidth(getDp(2f).toFloat())
            setBorder(getDp(1f))
            // Eight values, one pair per corner. The second and third pairs are zero here, while
            // sure zeroes its first and fourth pairs, so the two buttons meet with square corners.
            setRadii(
                floatArrayOf(
                    getDp(36f).toFloat(), getDp(36f).toFloat(),
                    0f, 0f,
                    0f, 0f,
                    getDp(36f).toFloat(), getDp(36f).toFloat()
                )
            )
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            setTextColor(Color.WHITE)
            backgroundPaint.setColor(0xFF296CD6.toInt())
            backgroundBorderPaint.setColor(0xFF296CD6.toInt())
            backgroundBorderPaint.setStrokeWidth(getDp(2f).toFloat())
            setBorder(getDp(1f))
            setRadii(
                floatArrayOf(
                    0f, 0f,
                    getDp(36f).toFloat(), getDp(36f).toFloat(),
                    getDp(36f).toFloat(), getDp(36f).toFloat(),
                    0f, 0f
                )
            )
            gravity = Gravity.CENTER
            text = "确定"
        }
    }

    init {

        background =
            RoundRectDrawable(
                Color.WHITE,
                floatArrayOf(
                    getDp(20f).toFloat(), getDp(20f).toFloat(),
                    0f, 0f,
                    0f, 0f,
                    getDp(20f).toFloat(), getDp(20f).toFloat()
                )
            )

        addView(title)

        addView(content)

        // Children draw in the order they are added, so backgroundButton must stay ahead of cancel
        // and sure.
        addView(backgroundButton)

        addView(cancel)

        addView(sure)

    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This sets only this view's own size from the specs. The children are still unmeasured at
        // this point.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 472 is exactly 236 + 236, the combined width of the two buttons.
        backgroundButton.setLayoutParams(getDp(472), getDp(72))
        cancel.setLayoutParams(getDp(236), getDp(72))
        sure.setLayoutParams(getDp(236), getDp(72))

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Width loses getDp(20) to leave a 10 margin on each side, matching l = getDp(10) in
        // onLayout. Height loses 40 above the title, 20 above content, 20 below the buttons and 20
        // between content and buttons. For example, 800 − 30 − 72 − 100 gives 598.
        content.setLayoutParams(
            measuredWidth - getDp(20),
            measuredHeight -
                    title.measuredHeight -
                    cancel.measuredHeight -
                    getDp(40) - getDp(40) - getDp(20)
        )
        // This measures content again so the size set above takes effect.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        var t = getDp(40)
        var b = t + title.measuredHeight
        var l = getDp(38)
        var r = l + title.measuredWidth
        title.layout(l, t, r, b)

        t = b + getDp(20)
        b = t + content.measuredHeight
        l = getDp(10)
        r = l + content.measuredWidth
        content.layout(l, t, r, b)

        // Buttons hang 20 above the bottom edge. With the example figures they run from 708 to
        // 780, and content ends at 688.
        b = measuredHeight - getDp(20)
        t = b - cancel.measuredHeight
        // This centres the pair. For example, a width of 600 with two 236-wide buttons gives l =
        // 64, so cancel spans 64..300 and sure spans 300..536.
        l = (measuredWidth - cancel.measuredWidth - sure.measuredWidth) / 2
        r = l + cancel.measuredWidth
        cancel.layout(l, t, r, b)

        l = r
        r = l + sure.measuredWidth
        sure.layout(l, t, r, b)

        // The bounds come from the laid-out buttons, not from backgroundButton's own measured
        // width, so it always spans both.
        backgroundButton.layout(cancel.left, t, sure.right, b)

    }
}
