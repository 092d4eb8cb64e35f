/*
 * Draws one wrong-book list card: a white rounded rectangle, a header row (state, date, error and
 * right counts), one body, then an affiliation line and a similar-problem button. Every child is
 * created lazily and added once in init. onMeasure gives each child fixed layout params, measures
 * them and adds up the card height. onLayout places them at fixed offsets. Both passes pick the
 * body the same way: content if visible, else problem if visible, else the picture column. So a
 * visibility change takes effect on the next measure pass.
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
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * 错题本列表展示
 */
class ItemNormalContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Header anchor. onMeasure fixes its height at 46.dp and lets its width wrap, and the date and
     * count labels are centred vertically on it.
     */
    val state by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            gravity = Gravity.CENTER
        }
    }
    val progress by lazy {
        ProgressView(context).apply {
            progress = 0
        }
    }
    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
        }
    }
    /**
     * The fill and border are both white. onLayout places this label at a fixed left of 568.dp, on
     * the state row.
     */
    val rightCount by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 8f.dp
            gravity = Gravity.CENTER
        }
    }
    /**
     * Same styling as rightCount but placed further left, at 426.dp.
     */
    val errorCount by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 8f.dp
            gravity = Gravity.CENTER
        }
    }
    /**
     * Visible by default, so a fresh card measures and lays out the text-content body.
     */
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xff333333.toInt())

        }
    }
    /**
     * Starts GONE, so it becomes the body only when it is shown and content is hidden.
     */
    val problem by lazy {
        ProblemContentView(context).apply {
            visibility = View.GONE
        }
    }
    /**
     * Visible by default, but it is the body only when both content and problem are not visible.
     */
    val picture by lazy {
        MyImageView(context)
    }
    /**
     * Starts GONE. It adds height and is laid out only when VISIBLE.
     */
    val picture2 by lazy {
        MyImageView(context).apply {
            visibility = View.GONE
        }
    }
    val picture3 by lazy {
        MyImageView(context).apply {
            visibility = View.GONE
        }
    }
    val affiliation by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xff999999.toInt())
            gravity = Gravity.CENTER
        }
    }
    val point by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666.toInt())
            background = RoundRectDrawable(0xffcccccc.toInt(), 26f.dp)
            setPadding(16.dp, 0, 16.dp, 0)
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val code by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
        }
    }
    /**
     * INVISIBLE rather than GONE, so measureChildren still measures it and onLayout still gives it
     * a position.
     */
    val similar by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_core_like_problem)
            visibility = View.INVISIBLE
        }
    }
    /**
     * setCompoundDrawables uses the icon's own bounds, set just below: 8.dp wide, from 1.dp to
     * 25.dp tall.
     */
    val similarTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff296CD6.toInt())
            setBackgroundColor(0xffffffff.toInt())
            gravity = Gravity.CENTER_VERTICAL
            val icon = RoundRectDrawable(0xff296CD6.toInt(), 4f.dp)
            compoundDrawablePadding = 10.dp
            icon.setBounds(0, 1.dp, 8.dp, 25.dp)
            setCompoundDrawables(icon, null, null, null)
            isClickable = true
            visibility = View.INVISIBLE
        }
    }

    /**
     * Add order is drawing order, so later children such as similar and similarTitle draw over
     * earlier ones where they overlap.
     */
    init {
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
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xffffffff.toInt()
        }
    }
    private val path = Path()
    private val radius = 24f.dp
    /**
     * Eight values give the x and y radius of each of the four corners, so every corner gets the
     * same 24.dp rounding.
     */
    private val radii = floatArrayOf(radius, radius, radius, radius,
            radius, radius, radius, radius)

    /**
     * The width comes straight from the parent spec through getDefaultSize. The height is built
     * from the measured children below.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Layout params are applied on every pass before measureChildren, so each child is
        // measured against these fixed sizes.
        state.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 46.dp)
        content.setLayoutParams(596.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        problem.setLayoutParams(596.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(596.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // measureChildren skips GONE children, so picture2 and picture3 get params only when they
        // will be measured.
        if (picture2.visibility == View.VISIBLE) {
            picture2.setLayoutParams(596.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (picture3.visibility == View.VISIBLE) {
            picture3.setLayoutParams(596.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        point.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp)
        similar.setLayoutParams(146.dp, 52.dp)
        similarTitle.setLayoutParams(596.dp, 42.dp)

        // Measures every child that is not GONE, passing the parent's specs through.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Limit the point label width and measure it again
        if (point.measuredWidth > 320.dp) {
            // setLayoutParams returns the view, which is measured again at a 320.dp cap. Its end
            // ellipsis then shortens the text to fit.
            measureChild(point.setLayoutParams(320.dp, 52.dp), widthMeasureSpec, heightMeasureSpec)
        }

        if (content.visibility == View.VISIBLE) {
            // The height runs 36.dp top gap + state + 10.dp gap + body + 40.dp bottom gap. For
            // example, with state at 46 and content at 100 (in dp), that is 36+46+10+100+40 = 232,
            // plus 30 + affiliation when it is visible.
            var measuredHeight = 36.dp + state.measuredHeight + 10.dp +
                    content.measuredHeight + 40.dp
            if (affiliation.visibility == View.VISIBLE) {
                measuredHeight += 30.dp + affiliation.measuredHeight
            }
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else if (problem.visibility == View.VISIBLE) {
            var measuredHeight = 36.dp + state.measuredHeight + 10.dp +
                    problem.measuredHeight + 40.dp
            if (affiliation.visibility == View.VISIBLE) {
                measuredHeight += 30.dp + affiliation.measuredHeight
            }
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else {
            // The picture branch always counts the 30.dp gap and the affiliation height, then adds
            // 10.dp plus the height of each visible extra picture.
            var measuredHeight = 36.dp + state.measuredHeight + 10.dp +
                    picture.measuredHeight + 30.dp + affiliation.measuredHeight + 40.dp
            if (picture2.visibility == View.VISIBLE) {
                measuredHeight += 10.dp + picture2.measuredHeight
            }
            if (picture3.visibility == View.VISIBLE) {
                measuredHeight += 10.dp + picture3.measuredHeight
            }
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    /**
     * The l, t, r, b arguments are not used. Every child is placed in this view's own coordinates,
     * at offsets that mirror the gaps added in onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 36.dp
        var bottom = top + state.measuredHeight
        var left = 62.dp
        var right = left + state.measuredWidth
        state.layout(left, top, right, bottom)

        // Centres on the state row. If state is 46 and errorCount is 34, the top is state.top +
        // (46 - 34) / 2 = state.top + 6.
        top = state.top + (state.measuredHeight - errorCount.measuredHeight) / 2
        bottom = top + errorCount.measuredHeight
        left = 426.dp
        right = left + errorCount.measuredWidth
        errorCount.layout(left, top, right, bottom)

        top = state.top + (state.measuredHeight - rightCount.measuredHeight) / 2
        bottom = top + rightCount.measuredHeight
        left = 568.dp
        right = left + rightCount.measuredWidth
        rightCount.layout(left, top, right, bottom)

        top = state.top + (state.measuredHeight - date.measuredHeight) / 2
        bottom = top + date.measuredHeight
        left = 200.dp
        right = left + date.measuredWidth
        date.layout(left, top, right, bottom)

        if (content.visibility == View.VISIBLE) {
            top = state.bottom + 10.dp
            bottom = top + content.measuredHeight
            // Centres the 596.dp-wide body horizontally. With a width of 720.dp, left = (720 -
            // 596) / 2 = 62.dp, which matches the 62.dp left margin of state and affiliation.
            left = (measuredWidth - content.measuredWidth) / 2
            right = left + content.measuredWidth
            content.layout(left, top, right, bottom)

            top = content.bottom + 30.dp
            bottom = top + affiliation.measuredHeight
            left = 62.dp
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)

        } else if (problem.visibility == View.VISIBLE) {
            top = state.bottom + 10.dp
            bottom = top + problem.measuredHeight
            left = (measuredWidth - problem.measuredWidth) / 2
            right = left + problem.measuredWidth
            problem.layout(left, top, right, bottom)

            top = problem.bottom + 30.dp
            bottom = top + affiliation.measuredHeight
            left = 62.dp
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)
        } else {
            top = state.bottom + 10.dp
            bottom = top + picture.measuredHeight
            left = (measuredWidth - picture.measuredWidth) / 2
            right = left + picture.measuredWidth
            picture.layout(left, top, right, bottom)
            // Sets where affiliation goes when no extra picture follows. Each visible extra
            // picture below overwrites it with its own bottom plus 30.dp.
            top = picture.bottom + 30.dp

            if (picture2.visibility == View.VISIBLE) {
                // The extra picture sits 10.dp under the first one, matching the 10.dp that
                // onMeasure adds for it.
                top = picture.bottom + 10.dp
                bottom = top + picture2.measuredHeight
                left = (measuredWidth - picture2.measuredWidth) / 2
                right = left + picture2.measuredWidth
                picture2.layout(left, top, right, bottom)
                top = picture2.bottom + 30.dp
            }
            if (picture3.visibility == View.VISIBLE) {
                top = picture2.bottom + 10.dp
                bottom = top + picture3.measuredHeight
                left = (measuredWidth - picture3.measuredWidth) / 2
                right = left + picture3.measuredWidth
                picture3.layout(left, top, right, bottom)
                top = picture3.bottom + 30.dp
            }

            // Uses top from whichever picture was placed last.
            bottom = top + affiliation.measuredHeight
            left = 62.dp
            right = left + affiliation.measuredWidth
            affiliation.layout(left, top, right, bottom)
        }

        // Right-aligned 62.dp in from the right edge and centred vertically on the affiliation
        // row.
        top = affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2
        bottom = top + similar.measuredHeight
        right = measuredWidth - 62.dp
        left = right - similar.measuredWidth
        similar.layout(left, top, right, bottom)

        // Centred on the state row and starting at the same 62.dp left, so when visible it lies
        // over the header line.
        top = state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2
        bottom = top + similarTitle.measuredHeight
        left = 62.dp
        right = left + similarTitle.measuredWidth
        similarTitle.layout(left, top, right, bottom)
    }

    /**
     * The card path is rebuilt each time from the current measured size, inset 36.dp on each side
     * and 12.dp top and bottom. It is filled before super.dispatchDraw so all children paint on
     * top. Content starting at 62.dp therefore sits 26.dp inside the card edge.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        path.reset()
        path.addRoundRect(36f.dp, 12f.dp, measuredWidth - 36f.dp, measuredHeight -
                12f.dp, radii, Path.Direction.CW)
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

}
