/*
 * Renders a remark card: a fixed title, a short description beside it, a body text and up to three
 * images stacked below, all over a white rounded rectangle. The children are created lazily and
 * added once in init. onMeasure sizes them from the parent width and sums their heights. onLayout
 * then places them top to bottom. Any later call position depends on that vertical chain. Callers
 * fill des and content and switch the pictures' visibility, then the next measure pass picks up
 * the change.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemRemarkView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            // Size is given in pixels, so 28F.dp already carries the density conversion.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp)
            // The colour is a Long literal converted to Int, because ARGB values with a high alpha
            // byte do not fit a signed Int literal.
            setTextColor(0xFF000000.toInt())
            text = "备注"
        }
    }

    /**
     * Public so callers can set its text; it sits vertically centred beside the title.
     */
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F.dp)
            setTextColor(0xFF666666.toInt())
        }
    }

    /**
     * Its width is fixed in onMeasure to the view width minus 46 dp on each side, so long text
     * wraps inside the card margins.
     */
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F.dp)
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * Starts GONE. While hidden it takes no vertical space, and picture2/picture3 are positioned
     * from its bottom edge.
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
     * Fill colour for the card background drawn in dispatchDraw.
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFFFFFFF.toInt()
        }
    }

    /**
     * Reused on every draw and reset first, so no Path is allocated per frame.
     */
    private val path = Path()

    private val radius = 10F.dp
    /**
     * Eight values, an x and y radius for each of the four corners, so every corner is rounded
     * equally.
     */
    private val radii = floatArrayOf(
        radius, radius, radius, radius,
        radius, radius, radius, radius
    )

    /**
     * Add order sets the child index and therefore draw order; nothing here overlaps.
     */
    init {
        addView(title)
        addView(des)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
    }

    /**
     * Width comes from the parent spec, and height is computed from the children rather than taken
     * from the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        // Example: a width of 720 dp gives content 720 − 92 = 628 dp and each picture 628 − 40 =
        // 588 dp. Layout params must be set before measureChildren, which reads them.
        content.setLayoutParams(width = width - 46.dp - 46.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(
            width = width - 46.dp - 46.dp - 40.dp,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        picture2.setLayoutParams(
            width = width - 46.dp - 46.dp - 40.dp,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        picture3.setLayoutParams(
            width = width - 46.dp - 46.dp - 40.dp,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // GONE children are skipped here, so a hidden picture does not get a new measured size.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Base height is the title and content with their gaps, plus 30 dp at the bottom.
        var height = 18.dp + title.measuredHeight + 18.dp + content.measuredHeight + 30.dp

        // The first picture is counted only when visible and with a nonzero measured height, so a
        // visible image with zero height adds no gap.
        if (picture.isVisible && picture.measuredHeight > 0) {
            height += 18.dp
            height += picture.measuredHeight
        }

        // Each further visible picture adds a 20 dp gap plus its height.
        if (picture2.isVisible) {
            height += 20.dp + picture2.measuredHeight
        }

        if (picture3.isVisible) {
            height += 20.dp + picture3.measuredHeight
        }

        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var left: Int
        var right: Int
        var bottom: Int

        top = 30.dp
        left = 46.dp
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)

        // Centres des on the title's vertical midline. Example: title 40 px, des 28 px gives an
        // offset of 6 px.
        top = title.top + (title.measuredHeight - des.measuredHeight) / 2
        left = right + 4.dp
        right = left + des.measuredWidth
        bottom = top + des.measuredHeight
        des.layout(left, top, right, bottom)

        top = title.bottom + 18.dp
        // Because content is 92 dp narrower than the view, this centring puts its left edge at 46
        // dp, matching the title.
        left = (measuredWidth - content.measuredWidth) / 2
        right = left + content.measuredWidth
        bottom = top + content.measuredHeight
        content.layout(left, top, right, bottom)

        if (picture.isVisible) {
            top = content.bottom + 18.dp
            left = 46.dp
            right = left + picture.measuredWidth
            bottom = top + picture.measuredHeight
            picture.layout(left, top, right, bottom)
        }

        if (picture2.isVisible) {
            // Placed below picture's current bottom edge, so picture must already have been laid
            // out.
            top = picture.bottom + 20.dp
            left = 46.dp
            right = left + picture2.measuredWidth
            bottom = top + picture2.measuredHeight
            picture2.layout(left, top, right, bottom)
        }

        if (picture3.isVisible) {
            // Chains from picture2's bottom in the same way.
            top = (if (picture2.isVisible) picture2.bottom else picture.bottom) + 20.dp
            left = 46.dp
            right = left + picture3.measuredWidth
            bottom = top + picture3.measuredHeight
            picture3.layout(left, top, right, bottom)
        }
    }

    /**
     * Paints the rounded white card before the children so it sits behind them.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        path.reset()
        // The card is inset 12 dp from every edge, leaving a margin of the parent's background
        // around it.
        path.addRoundRect(
            12F.dp,
            12F.dp,
            measuredWidth - 12F.dp,
            measuredHeight - 12F.dp,
            radii,
            Path.Direction.CW
        )
        canvas?.drawPath(path, paint)
        // Children are drawn after the card so they appear on top of it.
        super.dispatchDraw(canvas)
    }
}
