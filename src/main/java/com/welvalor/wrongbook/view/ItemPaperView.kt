/*
 * Lays out a white rounded card with a header row above a horizontally scrolling list. The header
 * holds a marker, a title, and a label with an arrow. The card's height is always 220 dp, while
 * its width follows the parent's spec. onMeasure assigns the child sizes, and onLayout places
 * everything relative to the marker, the arrow and the card's right edge. A transparent touch view
 * and the RecyclerView are public, and the rounded background is painted in dispatchDraw before
 * the children.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemPaperView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Marker at the start of the header, sized 8 by 38 dp in onMeasure; every other header child
     * is centred vertically against it.
     */
    private val icon by lazy { RoundRectView(context) }
    private val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            text = "复习试卷"
        }
    }
    val arrowDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f))
            setTextColor(0xFF296CD6.toInt())
            text = "查看更多"
        }
    }
    private val arrow by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_right_blue)
        }
    }
    /**
     * Empty view with no background, used only as a touch area. It is added after the arrow and
     * its label, so it sits above them and receives their taps first.
     */
    val click by lazy { View(context) }
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // Horizontal and not reversed, so items scroll sideways inside the fixed 104 dp band.
            layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        }
    }

    init {
        addView(icon)
        addView(des)
        addView(arrowDes)
        addView(arrow)
        addView(click)
        addView(content)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFFFFFFF.toInt()
        }
    }
    private val path = Path()
    /**
     * Eight values because addRoundRect takes an x and a y radius for each of the four corners,
     * which gives every corner a 10 dp radius.
     */
    private val radius = getDp(10f)
    private val radii = floatArrayOf(
        radius, radius, radius, radius, radius, radius, radius, radius
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(220)
        )

        icon.setLayoutParams(getDp(8), getDp(38))
        arrow.setLayoutParams(getDp(12), getDp(18))
        // Uses measuredWidth, so this must come after setMeasuredDimension above; the list spans
        // the card's full width.
        content.setLayoutParams(measuredWidth, getDp(104))

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        icon.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            // The header has a fixed origin: the marker sits 22 dp from the left and 26 dp from
            // the top.
            top = getDp(26)
            bottom = top + icon.measuredHeight
            left = getDp(22)
            right = left + icon.measuredWidth
            icon.layout(left, top, right, bottom)
        }

        des.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            // Centres the title on the marker. For example, a 36 dp tall title gives top = 26 +
            // (38 - 36) / 2 = 27 dp.
            top = icon.top + (icon.measuredHeight - des.measuredHeight) / 2
            left = icon.right + getDp(10)
            right = left + des.measuredWidth
            bottom = top + des.measuredHeight
            des.layout(left, top, right, bottom)
        }

        // Aligned to the right edge of this view
        arrow.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            top = icon.top + (icon.measuredHeight - arrow.measuredHeight) / 2
            bottom = top + arrow.measuredHeight
            // The arrow must be laid out before arrowDes, because arrowDes hangs 2 dp off
            // arrow.left.
            right = this@ItemPaperView.measuredWidth - getDp(24)
            left = right - arrow.measuredWidth
            arrow.layout(left, top, right, bottom)
        }

        arrowDes.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            top = icon.top + (icon.measuredHeight - arrowDes.measuredHeight) / 2
            bottom = top + arrowDes.measuredHeight
            right = arrow.left - getDp(2)
            left = right - arrowDes.measuredWidth
            arrowDes.layout(left, top, right, bottom)
        }

        // Enlarged touch area covering the arrow and its label
        click.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            top = arrow.top - getDp(10)
            bottom = arrow.bottom + getDp(10)
            // Extends 10 dp beyond the label on the left and beyond the arrow on the other three
            // sides, so this step must run after both of them are laid out.
            left = arrowDes.left - getDp(10)
            right = arrow.right + getDp(10)
            click.layout(left, top, right, bottom)
        }

        content.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            // Starts 24 dp below the marker, at 26 + 38 + 24 = 88 dp. The 104 dp list therefore
            // ends at 192 dp, leaving 28 dp of the 220 dp card below it.
            top = icon.bottom + getDp(24)
            bottom = top + content.measuredHeight
            left = 0
            right = left + content.measuredWidth
            content.layout(left, top, right, bottom)
        }
    }

    /**
     * Drawn here rather than in onDraw because a ViewGroup without a background skips onDraw by
     * default, while dispatchDraw always runs.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        // Reset on every pass so the rounded rectangle is rebuilt from the current size instead of
        // being added on top of the previous one.
        path.reset()
        path.addRoundRect(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            radii,
            Path.Direction.CW
        )
        canvas?.drawPath(path, paint)
        // Called after drawing the path so the children paint over the white card.
        super.dispatchDraw(canvas)
    }
}
