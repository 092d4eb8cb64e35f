/*
 * Draws a white rounded card that holds a heading, a side note, a text block and up to three
 * images stacked below it. Reading the lazily built children in init attaches all six views in a
 * fixed order before any measure pass. onMeasure sizes the text and images from the width it is
 * given and adds up a height from fixed dp gaps. onLayout places the children using the same gaps,
 * and dispatchDraw paints the card before the children draw over it.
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

import androidx.appcompat.widget.AppCompatTextView

import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemAnswerView5 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            text = "答案"
        }
    }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f))
            setTextColor(0xFF666666.toInt())
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF999999.toInt())
        }
    }
    /**
     * The three image views start GONE, so they take no space until a caller shows them through
     * these public properties.
     */
    val picture by lazy {
        MyImageView3(context).apply {
            visibility = View.GONE
        }
    }
    val picture2 by lazy {
        MyImageView3(context).apply {
            visibility = View.GONE
        }
    }
    val picture3 by lazy {
        MyImageView3(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Reading each lazy property here creates it, so every child exists and is attached before the
     * first measure.
     */
    init {
        addView(title)
        addView(des)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }

    private val path = Path()
    private val radius = getDp(10f)
    /**
     * Eight equal values give all four corners the same x and y radius, because addRoundRect takes
     * two values per corner.
     */
    private val radii = floatArrayOf(
        radius,
        radius,
        radius,
        radius,
        radius,
        radius,
        radius,
        radius
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Content is 46dp narrower than the view on each side, and the images lose a further 40dp.
        // For a width of 720, with getDp returning its argument, content gets 628 and each image
        // gets 588. The params are reset on every pass so they follow width changes.
        content.setLayoutParams(width - getDp(46) - getDp(46), ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(
            width - getDp(46) - getDp(46) - getDp(40),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        picture2.setLayoutParams(
            width - getDp(46) - getDp(46) - getDp(40),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        picture3.setLayoutParams(
            width - getDp(46) - getDp(46) - getDp(40),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Children must be measured first, because their measured heights are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height adds a top gap, the title, a gap, the content and a bottom gap. With a title
        // of 40 and content of 100, and getDp returning its argument, that is 206. It grows by 18
        // plus the first image's height when that image has one, and by 20 plus the height of each
        // visible later image. The side note is not counted because it sits beside the title.
        var height = getDp(18) + title.measuredHeight + getDp(18) + content.measuredHeight + getDp(30)
        if (picture.visibility == View.VISIBLE && picture.measuredHeight > 0) {
            height += getDp(18) + picture.measuredHeight
        }
        if (picture2.visibility == View.VISIBLE) {
            height += getDp(20) + picture2.measuredHeight
        }
        if (picture3.visibility == View.VISIBLE) {
            height += getDp(20) + picture3.measuredHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(
            getDp(46),
            getDp(30),
            getDp(46) + title.measuredWidth,
            getDp(30) + title.measuredHeight
        )
        // The description sits right of the title, vertically centred on it
        des.layout(
            getDp(46) + title.measuredWidth + getDp(4),
            title.top + (title.measuredHeight - des.measuredHeight) / 2,
            getDp(46) + title.measuredWidth + getDp(4) + des.measuredWidth,
            title.top + (title.measuredHeight - des.measuredHeight) / 2 + des.measuredHeight
        )
        // Content is as wide as the view minus 92dp, so centring it puts its left edge at 46dp,
        // level with the title and the images.
        content.layout(
            (measuredWidth - content.measuredWidth) / 2,
            title.bottom + getDp(18),
            (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth,
            title.bottom + getDp(18) + content.measuredHeight
        )
        if (picture.visibility == View.VISIBLE) {
            picture.layout(
                getDp(46),
                content.bottom + getDp(18),
                getDp(46) + picture.measuredWidth,
                content.bottom + getDp(18) + picture.measuredHeight
            )
        }
        // Each later image hangs 20dp below the bottom of the image before it, read from that
        // view's most recent layout.
        if (picture2.visibility == View.VISIBLE) {
            picture2.layout(
                getDp(46),
                picture.bottom + getDp(20),
                getDp(46) + picture2.measuredWidth,
                picture.bottom + getDp(20) + picture2.measuredHeight
            )
        }
        if (picture3.visibility == View.VISIBLE) {
            val above = if (picture2.visibility == View.VISIBLE) picture2.bottom else picture.bottom
            picture3.layout(
                getDp(46),
                above + getDp(20),
                getDp(46) + picture3.measuredWidth,
                above + getDp(20) + picture3.measuredHeight
            )
        }
    }

    /**
     * A ViewGroup runs dispatchDraw even when its own onDraw is skipped, so the card is drawn
     * here. Drawing it before super keeps it behind the children.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        // White rounded card behind the children
        path.reset()
        // The card is inset 12dp from every edge, which leaves a margin of the parent's background
        // around it.
        path.addRoundRect(
            getDp(12f),
            getDp(12f),
            measuredWidth - getDp(12f),
            measuredHeight - getDp(12f),
            radii,
            Path.Direction.CW
        )
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
