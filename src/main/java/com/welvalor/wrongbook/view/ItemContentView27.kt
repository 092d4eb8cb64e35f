/*
 * Builds one row of a list as a ViewGroup that creates its child views itself and places them by
 * hand. Every child is created lazily and added once in init. onMeasure sets each child's size
 * from the row width, measures the children, and adds up a row height. onLayout then places the
 * children from those measured sizes, so it relies on a measure pass having run first. The
 * visibility of content, picture2, picture3 and affiliation decides which vertical stack is
 * measured and laid out, and dispatchDraw paints the card behind it all.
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

class ItemContentView27 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Starts selected, and its 10dp padding on every side leaves 26dp for the image inside the
     * 46dp box set in onMeasure.
     */
    val selector: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
            isSelected = true
        }
    }
    /**
     * Sized 46dp tall in onMeasure, the same height as selector, so centering it on selector gives
     * a zero offset; progress, date and similarTitle are then centered on it in turn.
     */
    val state: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF296CD6.toInt())
            gravity = Gravity.CENTER
        }
    }
    /**
     * onMeasure never assigns layout params here, so it is measured with the default params that
     * addView gives it, which are WRAP_CONTENT in both directions; date and code are handled the
     * same way.
     */
    val progress: ProgressView by lazy {
        ProgressView(context).apply { this.progress = 0 }
    }
    val date: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF999999.toInt())
        }
    }
    val rightCount: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            backgroundPaint.color = 0xFF838383.toInt()
            setRadii(getDp(8f))
        }
    }
    val errorCount: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            backgroundPaint.color = 0xFF838383.toInt()
            setRadii(getDp(8f))
        }
    }

    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF999999.toInt())
        }
    }
    val picture: MyImageView7 by lazy { MyImageView7(context) }
    /**
     * picture2 and picture3 start GONE; onMeasure only sizes them when VISIBLE, and
     * measureChildren skips GONE children entirely.
     */
    val picture2: MyImageView7 by lazy { MyImageView7(context).apply { visibility = GONE } }
    val picture3: MyImageView7 by lazy { MyImageView7(context).apply { visibility = GONE } }

    val affiliation: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF666666.toInt())
            background = RoundRectDrawable(0xFFCCCCCC.toInt(), getDp(26f))
            setPadding(getDp(16), 0, getDp(16), 0)
            gravity = Gravity.CENTER
        }
    }
    /**
     * Single line with end ellipsis, so that the 320dp cap applied in onMeasure truncates long
     * text instead of wrapping it.
     */
    val point: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF666666.toInt())
            background = RoundRectDrawable(0xFFCCCCCC.toInt(), getDp(26f))
            setPadding(getDp(16), 0, getDp(16), 0)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val code: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF999999.toInt())
        }
    }
    /**
     * INVISIBLE rather than GONE, so measureChildren and onLayout still give it size and position
     * while it is not drawn; similarTitle works the same way.
     */
    val similar: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_core_like_problem)
            visibility = INVISIBLE
        }
    }
    val similarTitle: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF296CD6.toInt())
            setBackgroundColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER_VERTICAL
            val drawable = RoundRectDrawable(0xFF296CD6.toInt(), getDp(4f))
            compoundDrawablePadding = getDp(10)
            // setCompoundDrawables uses the bounds the drawable already has, so they are set here:
            // an 8dp wide bar running from 1dp to 25dp, drawn left of the text with a 10dp gap.
            drawable.setBounds(0, getDp(1), getDp(8), getDp(25))
            setCompoundDrawables(drawable, null, null, null)
            isClickable = true
            visibility = INVISIBLE
        }
    }

    val look: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_problem_look)
            setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        }
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFFFFFFF.toInt()
        }
    }

    /**
     * Reused on every draw and reset first, so no shape from an earlier size is left in it.
     */
    private val path = Path()
    private val radius = getDp(10f)
    /**
     * Eight values give the x and y radius for each of the four corners, all 10dp.
     */
    private val radii =
        floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

    /**
     * Add order is draw order. similarTitle comes after state, progress and date and is placed
     * over state, so when visible its solid background covers them.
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
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(affiliation)
        addView(point)
        addView(similar)
        addView(similarTitle)
        addView(
            look,
        )

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Under an EXACTLY or AT_MOST spec this is the spec size; under UNSPECIFIED it falls back
        // to suggestedMinimumWidth.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        selector.setLayoutParams(getDp(46), getDp(46))
        state.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(46))
        rightCount.setLayoutParams(getDp(88), getDp(42))
        errorCount.setLayoutParams(getDp(88), getDp(42))
        // Full row width minus a 30dp margin on each side, which matches the 30dp left offset used
        // for these views in onLayout.
        content.setLayoutParams(width - getDp(30) - getDp(30), LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(width - getDp(30) - getDp(30), LayoutParams.WRAP_CONTENT)
        if (picture2.visibility == VISIBLE) picture2.setLayoutParams(width - getDp(30) - getDp(30), LayoutParams.WRAP_CONTENT)
        if (picture3.visibility == VISIBLE) picture3.setLayoutParams(width - getDp(30) - getDp(30), LayoutParams.WRAP_CONTENT)
        affiliation.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(52))
        point.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(52))
        similar.setLayoutParams(getDp(146), getDp(52))
        similarTitle.setLayoutParams(width - getDp(20) - getDp(46) - getDp(12), getDp(42))
        look.setLayoutParams(getDp(62), getDp(62))

        // Measures each non-GONE child against this row's own specs together with the params set
        // just above.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // point is first measured at its natural width and is re-measured at a fixed 320dp only
        // when that is wider. For example, text that measures 400dp ends up in a 320dp box, cut
        // off with an ellipsis.
        if (point.measuredWidth > getDp(320)) {
            point.setLayoutParams(getDp(320), getDp(52))
            measureChild(point, widthMeasureSpec, heightMeasureSpec)
        }

        // With state at 46dp and content at 100dp, this gives 14 + 46 + 10 + 100 + 20 = 190dp,
        // plus 30 + 52 = 82dp more when affiliation is visible, for 272dp.
        if (content.visibility == VISIBLE) {
            var value =
                getDp(14) + state.measuredHeight + getDp(10) + content.measuredHeight + getDp(20)
            if (affiliation.visibility == VISIBLE) {
                value += getDp(30) + affiliation.measuredHeight
            }
            setMeasuredDimension(width, value)
        } else {
            // This branch always counts affiliation and its 30dp gap. Each visible extra picture
            // adds a 10dp gap plus its height, matching the stacking in onLayout.
            var value =
                getDp(14) + state.measuredHeight + getDp(10) + picture.measuredHeight + getDp(30) + affiliation.measuredHeight + getDp(
                    20
                )
            if (picture2.visibility == VISIBLE) {
                value += getDp(10) + picture2.measuredHeight
            }
            if (picture3.visibility == VISIBLE) {
                value += getDp(10) + picture3.measuredHeight
            }
            setMeasuredDimension(width, value)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Anchors the top row at 20dp from the left and 14dp from the top; the other top-row
        // children are centered on it or on state.
        selector.layout(
            getDp(20),
            getDp(14),
            getDp(20) + selector.measuredWidth,
            getDp(14) + selector.measuredHeight,
        )

        state.layout(
            selector.right,
            selector.top + (selector.measuredHeight - state.measuredHeight) / 2,
            selector.right + state.measuredWidth,
            selector.top + (selector.measuredHeight - state.measuredHeight) / 2 + state.measuredHeight,
        )

        // Sits 10dp right of state, centered on it; its size comes from its own wrap-content
        // measurement.
        progress.layout(
            state.right + getDp(10),
            state.top + (state.measuredHeight - progress.measuredHeight) / 2,
            state.right + getDp(10) + progress.measuredWidth,
            state.top + (state.measuredHeight - progress.measuredHeight) / 2 + progress.measuredHeight,
        )

        // Right-aligned with a 28dp inset, vertically centered on state.
        date.layout(
            measuredWidth - getDp(28) - date.measuredWidth,
            state.top + (state.measuredHeight - date.measuredHeight) / 2,
            measuredWidth - getDp(28),
            state.top + (state.measuredHeight - date.measuredHeight) / 2 + date.measuredHeight,
        )

        if (content.visibility == VISIBLE) {
            content.layout(
                getDp(30),
                state.bottom + getDp(10),
                getDp(30) + content.measuredWidth,
                state.bottom + getDp(10) + content.measuredHeight,
            )

            affiliation.layout(
                getDp(30),
                content.bottom + getDp(30),
                getDp(30) + affiliation.measuredWidth,
                content.bottom + getDp(30) + affiliation.measuredHeight,
            )

        } else {

            picture.layout(
                getDp(30),
                state.bottom + getDp(10),
                getDp(30) + picture.measuredWidth,
                state.bottom + getDp(10) + picture.measuredHeight,
            )
            // Tracks where affiliation goes: 30dp below whichever picture ends up lowest.
            var bottom = picture.bottom + getDp(30)

            if (picture2.visibility == VISIBLE) {
                picture2.layout(
                    getDp(30),
                    picture.bottom + getDp(10),
                    getDp(30) + picture2.measuredWidth,
                    picture.bottom + getDp(10) + picture2.measuredHeight,
                )
                bottom = picture2.bottom + getDp(30)
            }
            if (picture3.visibility == VISIBLE) {
                // Stacked 10dp below picture2's bottom edge.
                picture3.layout(
                    getDp(30),
                    picture2.bottom + getDp(10),
                    getDp(30) + picture3.measuredWidth,
                    picture2.bottom + getDp(10) + picture3.measuredHeight,
                )
                bottom = picture3.bottom + getDp(30)
            }

            affiliation.layout(
                getDp(30),
                bottom,
                getDp(30) + affiliation.measuredWidth,
                bottom + affiliation.measuredHeight,
            )
        }

        // Placed 26dp right of affiliation. Both are 52dp tall, so the centering offset is zero
        // and their tops line up.
        point.layout(
            affiliation.right + getDp(26),
            affiliation.top + (affiliation.measuredHeight - point.measuredHeight) / 2,
            affiliation.right + getDp(26) + point.measuredWidth,
            affiliation.top + (affiliation.measuredHeight - point.measuredHeight) / 2 + point.measuredHeight,
        )

        // Right-aligned with a 30dp inset on the same row as affiliation. Its 52dp height also
        // gives a zero offset.
        similar.layout(
            measuredWidth - getDp(30) - similar.measuredWidth,
            affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2,
            measuredWidth - getDp(30),
            affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2 + similar.measuredHeight,
        )

        // Starts at state's left edge. Being 42dp tall against state's 46dp, it sits (46 - 42) / 2
        // = 2dp below state's top.
        similarTitle.layout(
            state.left,
            state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2,
            state.left + similarTitle.measuredWidth,
            state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2 + similarTitle.measuredHeight,
        )

        // Centered vertically on the whole row's measured height rather than on any single child,
        // 20dp from the right edge.
        look.layout(
            measuredWidth - getDp(20) - look.measuredWidth,
            (measuredHeight - look.measuredHeight) / 2,
            measuredWidth - getDp(20),
            (measuredHeight - look.measuredHeight) / 2 + look.measuredHeight,
        )
    }

    // Draws a white rounded card, inset 12dp on both sides, behind the children.
    override fun dispatchDraw(canvas: Canvas?) {
        path.reset()
        // Runs from the top edge to measuredHeight, so the card's height follows whatever
        // onMeasure computed.
        path.addRoundRect(
            getDp(12f),
            0f,
            measuredWidth - getDp(12f),
            measuredHeight.toFloat(),
            radii,
            Path.Direction.CW
        )
        // The canvas parameter is nullable here; with a null canvas the card is skipped, but the
        // children are still dispatched.
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
