/*
 * Builds one list-row card as a hand-laid-out ViewGroup: a header row with selector, state text,
 * date and two count badges, then a body, then a footer row with affiliation and a similar-item
 * button, all over a rounded card. Each child is created lazily and attached once by init.
 * onMeasure gives children fixed sizes, measures them and adds up the row heights for whichever
 * body is showing. onLayout then places children at fixed offsets from those measured sizes, so it
 * relies on onMeasure having run first. The body depends on visibility: content if visible,
 * otherwise problem, otherwise the picture column with optional picture2 and picture3.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemSelectContentView2(context: Context, attrs: AttributeSet? = null) :
        ViewGroup(context, attrs) {

    /**
     * Starts in the selected state. The padding shrinks the icon inside the fixed 46 by 46 box
     * that onMeasure assigns.
     */
    val selector by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            getDp(10).let { setPadding(it, it, it, it) }
            isSelected = true
        }
    }

    val state by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        }
    }

    val progress by lazy {
        ProgressView(context).apply {
            progress = 0
        }
    }

    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * rightCount and errorCount are configured identically. Only their x offsets in onLayout, 568
     * and 426, tell them apart.
     */
    val rightCount by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF999999.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            setBorder(getDp(1f))
            setRadii(getDp(8f).toFloat())
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        }
    }

    val errorCount by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF999999.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f).toFloat()
            setBorder(getDp(1f))
            setRadii(getDp(8f).toFloat())
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f).toFloat())
            setTextColor(0xFF333333.toInt())
        }
    }

    val problem by lazy {
        ProblemContentView(context).apply {
            visibility = GONE
        }
    }

    val picture by lazy {
        MyImageView(context)
    }

    val picture2 by lazy {
        MyImageView(context).apply {
            visibility = GONE
        }
    }

    val picture3 by lazy {
        MyImageView(context).apply {
            visibility = GONE
        }
    }

    /**
     * The affiliation height counts toward the measured height, and it also sets the footer row
     * that similar is centred on.
     */
    val affiliation by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f).toFloat())
            setTextColor(0xFF999999.toInt())
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Single line with an end ellipsis, so when onMeasure clamps the width to 320 the text is cut
     * off instead of wrapping to a second line.
     */
    val point by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF666666.toInt())
            background = RoundRectDrawable(-0x333334, getDp(26f).toFloat())
            setPadding(getDp(16), 0, getDp(16), 0)
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val code by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * INVISIBLE, unlike GONE, still measures and lays out the view. Showing it later therefore
     * changes no positions.
     */
    val similar by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_core_like_problem)
            visibility = INVISIBLE
        }
    }

    val similarTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0xFF296CD6.toInt())
            setBackgroundColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER_VERTICAL
            // setCompoundDrawables uses the drawable's current bounds, so setBounds must come
            // first. Here they give a bar 8 wide running from 1 to 25 down, beside text in a
            // 42-high view.
            RoundRectDrawable(0xFF296CD6.toInt(), getDp(4f).toFloat()).also {
                compoundDrawablePadding = getDp(10)
                it.setBounds(0, getDp(1), getDp(8), getDp(25))
                setCompoundDrawables(it, null, null, null)
            }
            isClickable = true
            visibility = INVISIBLE
        }
    }

    val look by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_problem_look)
            getDp(10).let { setPadding(it, it, it, it) }
        }
    }

    /**
     * Reading each lazy property here creates it. The order of these calls is also the drawing
     * order, so later children such as similarTitle and look draw over earlier ones.
     */
    init {
        addView(selector)
        addView(state)
        addView(progress)
        addView(date)
        addView(rightCount)
        addView(errorCount)
        addView(code)
        addView(content)
        addView(problem)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(affiliation)
        addView(point)
        addView(similar)
        addView(similarTitle)
        addView(look)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // getDefaultSize takes the parent's size for EXACTLY and AT_MOST specs, and the suggested
        // minimum only when the spec is UNSPECIFIED.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Sizes are assigned before measureChildren so the measure pass uses them. -2 is
        // WRAP_CONTENT, so state gets a width that follows its text and a fixed height of 46.
        selector.setLayoutParams(getDp(46), getDp(46))
        state.setLayoutParams(-2, getDp(46))
        content.setLayoutParams(getDp(596), -2)
        problem.setLayoutParams(getDp(596), -2)
        picture.setLayoutParams(getDp(596), -2)
        // picture2 and picture3 are sized only when visible. measureChildren skips GONE children,
        // so their sizes are not updated while hidden.
        if (picture2.visibility == View.VISIBLE) {
            picture2.setLayoutParams(getDp(596), -2)
        }
        if (picture3.visibility == View.VISIBLE) {
            picture3.setLayoutParams(getDp(596), -2)
        }
        point.setLayoutParams(-2, getDp(52))
        similar.setLayoutParams(getDp(146), getDp(52))
        similarTitle.setLayoutParams(getDp(596), getDp(42))
        look.setLayoutParams(getDp(62), getDp(62))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // If point is too wide, only that child is clamped and measured again. For example, text
        // that measures 400 wide is remeasured at 320 and ellipsized.
        if (point.measuredWidth > getDp(320)) {
            point.setLayoutParams(getDp(320), getDp(52))
            measureChild(point, widthMeasureSpec, heightMeasureSpec)
        }


        // The height is the top margin 36, the state row, a 10 gap, the body and a bottom margin
        // 40. With state at 46 and content at 200 that gives 332, and a visible affiliation adds
        // 30 plus its own height.
        if (content.visibility == View.VISIBLE) {
            val height = getDp(36) + state.measuredHeight + getDp(10) + content.measuredHeight + getDp(40)
            setMeasuredDimension(width,
                    if (affiliation.visibility == View.VISIBLE) height + getDp(30) + affiliation.measuredHeight else height)
        } else if (problem.visibility == View.VISIBLE) {
            val height = getDp(36) + state.measuredHeight + getDp(10) + problem.measuredHeight + getDp(40)
            setMeasuredDimension(width,
                    if (affiliation.visibility == View.VISIBLE) height + getDp(30) + affiliation.measuredHeight else height)
        } else {
            // The picture branch always counts the affiliation gap and height, and each extra
            // picture adds 10 plus its height. With picture 300 and affiliation 30:
            // 36+46+10+300+30+30+40 = 492, and a 200-high picture2 brings it to 702.
            var height = getDp(36) + state.measuredHeight + getDp(10) + picture.measuredHeight + getDp(30) + affiliation.measuredHeight + getDp(40)
            if (picture2.visibility == View.VISIBLE) {
                height += getDp(10) + picture2.measuredHeight
            }
            setMeasuredDimension(width, if (picture3.visibility == View.VISIBLE) height + getDp(10) + picture3.measuredHeight else height)
        }

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // state is anchored at x 108, y 36. Every other header child is vertically centred on it.
        var top = getDp(36)
        var bottom = top + state.measuredHeight
        var left = getDp(108)
        var right = left + state.measuredWidth
        state.layout(left, top, right, bottom)

        // Centring example: a 30-high errorCount next to the 46-high state at top 36 gets top 36 +
        // (46-30)/2 = 44.
        top = state.top + (state.measuredHeight - selector.measuredHeight) / 2
        bottom = top + selector.measuredHeight
        left = getDp(52)
        right = left + selector.measuredWidth
        selector.layout(left, top, right, bottom)

        top = state.top + (state.measuredHeight - errorCount.measuredHeight) / 2
        bottom = top + errorCount.measuredHeight
        left = getDp(426)
        right = left + errorCount.measuredWidth
        errorCount.layout(left, top, right, bottom)

        top = state.top + (state.measuredHeight - rightCount.measuredHeight) / 2
        bottom = top + rightCount.measuredHeight
        left = getDp(568)
        right = left + rightCount.measuredWidth
        rightCount.layout(left, top, right, bottom)

        top = state.top + (state.measuredHeight - date.measuredHeight) / 2
        bottom = top + date.measuredHeight
        left = getDp(220)
        right = left + date.measuredWidth
        date.layout(left, top, right, bottom)

        // This branch makes the same choice as onMeasure, so the vertical positions add up to the
        // measured height.
        if (content.visibility == View.VISIBLE) {
            top = state.bottom + getDp(10)
            bottom = top + content.measuredHeight
            // The body is centred horizontally. A 720-wide row gives (720-596)/2 = 62, which
            // matches affiliation's left edge of 62.
            left = (measuredWidth - content.measuredWidth) / 2
            right = left + content.measuredWidth
            content.layout(left, top, right, bottom)

            top = content.bottom + getDp(30)
            bottom = top + affiliation.measuredHeight
            left = getDp(62)
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)
        } else if (problem.visibility == View.VISIBLE) {
            top = state.bottom + getDp(10)
            bottom = top + problem.measuredHeight
            left = (measuredWidth - problem.measuredWidth) / 2
            right = left + problem.measuredWidth
            problem.layout(left, top, right, bottom)

            top = problem.bottom + getDp(30)
            bottom = top + affiliation.measuredHeight
            left = getDp(62)
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)
        } else {
            top = state.bottom + getDp(10)
            bottom = top + picture.measuredHeight
            left = (measuredWidth - picture.measuredWidth) / 2
            right = left + picture.measuredWidth
            picture.layout(left, top, right, bottom)

            // top holds the next free y position. It moves past each picture laid out, so
            // affiliation always lands 30 below the last one placed.
            top = picture.bottom + getDp(30)
            if (picture2.visibility == View.VISIBLE) {
                top = picture.bottom + getDp(10)
                bottom = top + picture2.measuredHeight
                left = (measuredWidth - picture2.measuredWidth) / 2
                right = left + picture2.measuredWidth
                picture2.layout(left, top, right, bottom)
                top = picture2.bottom + getDp(30)
            }

            if (picture3.visibility == View.VISIBLE) {
                top = (if (picture2.visibility == View.VISIBLE) picture2.bottom else picture.bottom) + getDp(10)
                bottom = top + picture3.measuredHeight
                left = (measuredWidth - picture3.measuredWidth) / 2
                right = left + picture3.measuredWidth
                picture3.layout(left, top, right, bottom)
                top = picture3.bottom + getDp(30)
            }
            bottom = top + affiliation.measuredHeight
            left = getDp(62)
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)
        }


        // similar sits 62 in from the right edge and is vertically centred on affiliation,
        // whichever branch placed it.
        top = affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2
        bottom = top + similar.measuredHeight
        right = measuredWidth - getDp(62)
        left = right - similar.measuredWidth
        similar.layout(left, top, right, bottom)

        // point ends where similar begins and is vertically centred on affiliation.
        top = affiliation.top + (affiliation.measuredHeight - point.measuredHeight) / 2
        bottom = top + point.measuredHeight
        right = similar.left
        left = right - point.measuredWidth
        point.layout(left, top, right, bottom)

        // look follows affiliation on its row, centred on it.
        if (look.visibility != View.GONE) {
            top = affiliation.top + (affiliation.measuredHeight - look.measuredHeight) / 2
            look.layout(affiliation.right, top, affiliation.right + look.measuredWidth, top + look.measuredHeight)
        }

        // similarTitle is centred on the state row starting at 62 and is 596 wide. It spans the
        // header row and, being added later, draws over it when shown.
        top = state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2
        bottom = top + similarTitle.measuredHeight
        left = getDp(62)
        right = left + similarTitle.measuredWidth
        similarTitle.layout(left, top, right, bottom)
    }

    /**
     * These properties are declared after init, so they are initialised after it runs, in
     * declaration order. They are only read in dispatchDraw.
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = -0x1
        }
    }

    private val radius = getDp(24f)

    /**
     * The eight values are the x and y radii of the four corners. Because all of them are equal,
     * every corner is rounded the same way.
     */
    private val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

    private val path = Path()

    // Draws the rounded white card behind the children.
    override fun dispatchDraw(canvas: Canvas?) {
        // The path is reused on every frame, so reset clears the previous rectangle before a new
        // one is added. The card is inset 36 from the left and right and 12 from the top and
        // bottom of the row.
        path.reset()
        path.addRoundRect(getDp(36f), getDp(12f), measuredWidth - getDp(36f), measuredHeight - getDp(12f), radii, Path.Direction.CW)
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
