/*
 * A card-style list row that lays out its children by hand instead of using a layout manager. It
 * has a header row with the selector, state, date, code and the two count badges. The body is
 * either a text block or up to three pictures, and a footer holds the affiliation, point and
 * similar views. onMeasure fixes every child's size from the incoming width and then derives the
 * card's own height, and onLayout positions each child from those measured sizes. The two methods
 * take the same content-or-pictures branch, so changing a gap in one means changing it in the
 * other. dispatchDraw paints the white rounded card before the children.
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
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemSelectContentView(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Starts selected, and its 10dp padding on every side shrinks the drawable inside the fixed
     * 46dp box set in onMeasure.
     */
    val selector: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            10.dp.let { setPadding(it, it, it, it) }
            isSelected = true
        }
    }

    val state: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF296CD6.toInt())
            gravity = Gravity.CENTER
        }
    }

    val progress: ProgressView by lazy {
        ProgressView(context).apply {
            this.progress = 0
        }
    }

    val date: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }

    val rightCount: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFF999999.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(8f.dp)
            gravity = Gravity.CENTER
        }
    }

    val errorCount: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFF999999.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(8f.dp)
            gravity = Gravity.CENTER
        }
    }

    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF333333.toInt())
        }
    }

    val picture: MyImageView2 by lazy {
        MyImageView2(context)
    }

    /**
     * picture2 and picture3 start GONE, so onMeasure and onLayout skip them until a caller makes
     * them VISIBLE.
     */
    val picture2: MyImageView2 by lazy {
        MyImageView2(context).apply {
            visibility = View.GONE
        }
    }

    val picture3: MyImageView2 by lazy {
        MyImageView2(context).apply {
            visibility = View.GONE
        }
    }

    val affiliation: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            // With a 26dp corner radius and the 52dp height from onMeasure, both ends come out as
            // full semicircles, giving a pill shape.
            background = RoundRectDrawable(0xFFCCCCCC.toInt(), 26f.dp)
            setPadding(16.dp, 0, 16.dp, 0)
            gravity = Gravity.CENTER
        }
    }

    val point: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            background = RoundRectDrawable(0xFFCCCCCC.toInt(), 26f.dp)
            setPadding(16.dp, 0, 16.dp, 0)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Single-line ellipsizing works together with the 320dp width cap in onMeasure, so
            // long text is cut with a trailing ellipsis.
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val code: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * INVISIBLE rather than GONE, so it is still measured and laid out and keeps its space in the
     * footer row while hidden.
     */
    val similar: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_core_like_problem)
            visibility = View.INVISIBLE
        }
    }

    val similarTitle: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF296CD6.toInt())
            setBackgroundColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER_VERTICAL
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
            // here. They give an 8dp-wide bar from 1dp to 25dp as a left marker.
            val bgDrawable = RoundRectDrawable(0xFF296CD6.toInt(), 4f.dp)
            compoundDrawablePadding = 10.dp
            bgDrawable.setBounds(0, 1.dp, 8.dp, 25.dp)
            setCompoundDrawables(bgDrawable, null, null, null)
            // The opaque white background matters because this view is added after the header
            // views and is drawn over them. When visible, it hides the state and count row beneath
            // it.
            isClickable = true
            visibility = View.INVISIBLE
        }
    }

    val look: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_problem_look)
            10.dp.let { setPadding(it, it, it, it) }
        }
    }

    /**
     * addView order is also the drawing order. It forces every lazy child into existence at
     * construction, so later accesses never build a new view.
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
        addView(look)
    }

    /**
     * The width comes from the spec, but the height is computed from the children and ignores
     * heightMeasureSpec. Layout params are rewritten on every pass so the text and picture widths
     * follow the current width, leaving a 30dp margin on each side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        selector.setLayoutParams(46.dp, 46.dp)
        state.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 46.dp)
        rightCount.setLayoutParams(88.dp, 42.dp)
        errorCount.setLayoutParams(88.dp, 42.dp)
        content.setLayoutParams(width - 30.dp - 30.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(width - 30.dp - 30.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A hidden picture keeps whatever params it had; measureChildren skips GONE children
        // anyway.
        picture2.apply { if (visibility == View.VISIBLE) setLayoutParams(width - 30.dp - 30.dp, ViewGroup.LayoutParams.WRAP_CONTENT) }
        picture3.apply { if (visibility == View.VISIBLE) setLayoutParams(width - 30.dp - 30.dp, ViewGroup.LayoutParams.WRAP_CONTENT) }
        affiliation.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp)
        point.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp)
        similar.setLayoutParams(146.dp, 52.dp)
        similarTitle.setLayoutParams(width - 20.dp - 46.dp - 12.dp, 42.dp)
        look.setLayoutParams(62.dp, 62.dp)
        // measureChildren turns each child's layout params into specs against this view's specs
        // and skips GONE children, so all measured sizes below come from this call.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // A wrap_content point wider than 320dp is measured again at exactly 320dp, so its end
        // ellipsis applies instead of pushing the footer wider.
        if (point.measuredWidth > 320.dp) {
            point.setLayoutParams(320.dp, 52.dp)
            measureChild(point, widthMeasureSpec, heightMeasureSpec)
        }
        // Text branch: 14dp top gap, the 46dp state row, a 10dp gap, the content and a 20dp bottom
        // gap, which is content height plus 90dp. A visible affiliation adds 30dp plus 52dp,
        // another 82dp.
        if (content.visibility == View.VISIBLE) {
            var height = 14.dp + state.measuredHeight + 10.dp + content.measuredHeight + 20.dp
            if (affiliation.visibility == View.VISIBLE) {
                height += (30.dp + affiliation.measuredHeight)
            }
            setMeasuredDimension(width, height)
        } else {
            // Picture branch: this always reserves the affiliation row, giving the picture height
            // plus 172dp. Each further visible picture adds 10dp plus its own height, matching the
            // stacking in onLayout.
            var height = 14.dp + state.measuredHeight + 10.dp + picture.measuredHeight + 30.dp + affiliation.measuredHeight + 20.dp
            if (picture2.visibility == View.VISIBLE) {
                height += (10.dp + picture2.measuredHeight)
            }
            if (picture3.visibility == View.VISIBLE) {
                height += (10.dp + picture3.measuredHeight)
            }
            setMeasuredDimension(width, height)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The header starts at (20dp, 14dp). State sits to the right of the selector and is
        // centred on it vertically; with both 46dp tall, the offset is 0.
        selector.layout(20.dp, 14.dp, 20.dp + selector.measuredWidth, 14.dp + selector.measuredHeight)
        state.layout(selector.right, selector.top + (selector.measuredHeight - state.measuredHeight) / 2, selector.right + state.measuredWidth, selector.top + (selector.measuredHeight - state.measuredHeight) / 2 + state.measuredHeight)
        // The badges are placed from the right edge leftward: rightCount 28dp from the edge, then
        // errorCount 16dp left of it, then code 12dp left, then date 10dp left. Each is centred on
        // the state row; for the 42dp badges the top is state.top plus 2dp.
        rightCount.layout(measuredWidth - 28.dp - rightCount.measuredWidth, state.top + (state.measuredHeight - rightCount.measuredHeight) / 2, measuredWidth - 28.dp, state.top + (state.measuredHeight - rightCount.measuredHeight) / 2 + rightCount.measuredHeight)
        errorCount.layout(rightCount.left - 16.dp - errorCount.measuredWidth, state.top + (state.measuredHeight - rightCount.measuredHeight) / 2, rightCount.left - 16.dp, state.top + (state.measuredHeight - rightCount.measuredHeight) / 2 + rightCount.measuredHeight)
        code.layout(errorCount.left - 12.dp - code.measuredWidth, state.top + (state.measuredHeight - code.measuredHeight) / 2, errorCount.left - 12.dp, state.top + (state.measuredHeight - code.measuredHeight) / 2 + code.measuredHeight)
        date.layout(code.left - 10.dp - date.measuredWidth, state.top + (state.measuredHeight - date.measuredHeight) / 2, code.left - 10.dp, state.top + (state.measuredHeight - date.measuredHeight) / 2 + date.measuredHeight)
        // This must pick the same branch as onMeasure, or children land outside the measured
        // height.
        if (content.visibility == View.VISIBLE) {
            content.layout(30.dp, state.bottom + 10.dp, 30.dp + content.measuredWidth, state.bottom + 10.dp + content.measuredHeight)
            affiliation.layout(30.dp, content.bottom + 30.dp, 30.dp + affiliation.measuredWidth, content.bottom + 30.dp + affiliation.measuredHeight)
        } else {
            picture.layout(30.dp, state.bottom + 10.dp, 30.dp + picture.measuredWidth, state.bottom + 10.dp + picture.measuredHeight)
            // radix is the affiliation's top, 30dp below the last visible picture. It starts below
            // the first picture and moves down as picture2 and picture3 are placed.
            var radix = picture.bottom + 30.dp
            picture2.apply {
                if (visibility == View.VISIBLE) {
                    layout(30.dp, picture.bottom + 10.dp, 30.dp + measuredWidth, picture.bottom + 10.dp + measuredHeight)
                    radix = picture2.bottom + 30.dp
                }
            }
            picture3.apply {
                if (visibility == View.VISIBLE) {
                    val above = if (picture2.visibility == View.VISIBLE) picture2.bottom else picture.bottom
                    layout(30.dp, above + 10.dp, 30.dp + measuredWidth, above + 10.dp + measuredHeight)
                    radix = picture3.bottom + 30.dp
                }
            }
            affiliation.layout(30.dp, radix, 30.dp + affiliation.measuredWidth, radix + affiliation.measuredHeight)
        }
        // Point sits 26dp right of the affiliation. Similar sits 30dp from the right edge, and
        // both are centred on the affiliation's row in either branch.
        point.layout(affiliation.right + 26.dp, affiliation.top + (affiliation.measuredHeight - point.measuredHeight) / 2, affiliation.right + 26.dp + point.measuredWidth, affiliation.top + (affiliation.measuredHeight - point.measuredHeight) / 2 + point.measuredHeight)
        similar.layout(measuredWidth - 30.dp - similar.measuredWidth, affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2, measuredWidth - 30.dp, affiliation.top + (affiliation.measuredHeight - similar.measuredHeight) / 2 + similar.measuredHeight)
        // Starts at state.left and is centred on the state row, so it covers the header to the
        // right of the selector.
        similarTitle.layout(state.left, state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2, state.left + similarTitle.measuredWidth, state.top + (state.measuredHeight - similarTitle.measuredHeight) / 2 + similarTitle.measuredHeight)
        // Centred vertically on the whole card, 20dp from the right edge, independent of the
        // branch taken above.
        look.layout(measuredWidth - 20.dp - look.measuredWidth, (measuredHeight - look.measuredHeight) / 2, measuredWidth - 20.dp, (measuredHeight - look.measuredHeight) / 2 + look.measuredHeight)
    }

    // Draws the white rounded card background behind the children.
    override fun dispatchDraw(canvas: Canvas?) {
        // The shared path is reset on each draw; without this every frame would add another
        // rectangle to it.
        path.reset()
        // The card is inset 12dp on each side, so the children at 20dp and 30dp from the edge fall
        // inside it.
        path.addRoundRect(12f.dp, 0f, measuredWidth - 12f.dp, measuredHeight.toFloat(), radii, Path.Direction.CW)
        canvas?.drawPath(path, paint)
        // The card is drawn before super so the children paint on top of it.
        super.dispatchDraw(canvas)
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFFFFFFF.toInt()
        }
    }
    /**
     * Kept as a field and reused so dispatchDraw does not allocate on every frame.
     */
    private val path = Path()
    private val radius = 10f.dp
    /**
     * addRoundRect reads eight values, an x and y radius for each of the four corners, so all
     * corners get the same 10dp rounding.
     */
    private val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
}
