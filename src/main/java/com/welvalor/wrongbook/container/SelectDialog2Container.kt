/*
 * Builds a bottom panel in code: a centred title, two fixed-size icons in a row, a badge
 * straddling the second icon's top-right corner, a divider and a cancel bar. Children are created
 * lazily and added once in init. onMeasure gives them fixed sizes and sums the vertical gaps into
 * the container height, and onLayout stacks them with the same gaps. dispatchDraw paints a white
 * shape with rounded top corners before the children, so they sit on it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SelectDialog2Container constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp)
            setTextColor(Color.BLACK)
            text = "请选择"
        }
    }

    val pdf by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_share_pdf)
        }
    }

    val word by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_share_word)
        }
    }

    val vip by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(18F.dp)
            gravity = Gravity.CENTER
            setPadding(16.dp, 0, 16.dp, 0)
            text = "VIP专享"
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xffebebeb.toInt())
        }
    }

    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    /**
     * Add order is drawing order, so vip, added after word, is drawn over the icon where they
     * overlap.
     */
    init {
        addView(title)
        addView(pdf)
        addView(word)
        addView(vip)
        addView(line)
        addView(cancel)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }

    /**
     * Refreshed in onSizeChanged together with path, so both follow the current size rather than
     * the zero size the view has at construction.
     */
    private val rect by lazy {
        RectF().apply {
            top = 0F
            bottom = measuredHeight.toFloat()
            left = 0F
            right = measuredWidth.toFloat()
        }
    }

    private val radius = 30F.dp

    // Only the top corners are rounded
    private val radii = floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F)

    private val path by lazy {
        Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed child sizes are set on every pass, so measureChildren always sees the same params
        // combined with the parent's specs.
        pdf.setLayoutParams(104.dp, 104.dp)
        word.setLayoutParams(104.dp, 104.dp)
        vip.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 36.dp)
        line.setLayoutParams(720.dp, 6.dp)
        cancel.setLayoutParams(720.dp, 102.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height is the gaps plus child heights: 32 + 76 + 76 = 184dp of gaps, plus title, 104dp
        // icons, 6dp line and 102dp cancel. Width plays no part.
        val height = 32.dp + title.measuredHeight + 76.dp + pdf.measuredHeight + 76.dp +
                line.measuredHeight + cancel.measuredHeight
        // Width comes straight from the parent spec, so with a wrap-content parent it takes
        // whatever maximum is offered.
        setMeasuredDimension(
            ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = 32.dp
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)
        val pdfTop = titleBottom + 76.dp
        val pdfBottom = pdfTop + pdf.measuredHeight
        // pdf sits a fixed 78dp from the left while word is centred, so the gap between them grows
        // with the container width.
        val pdfLeft = 78.dp
        val pdfRight = pdfLeft + pdf.measuredWidth
        pdf.layout(pdfLeft, pdfTop, pdfRight, pdfBottom)

        val wordLeft = (measuredWidth - word.measuredWidth) / 2
        val wordRight = wordLeft + word.measuredWidth
        word.layout(wordLeft, pdfTop, wordRight, pdfBottom)

        // The VIP badge is centred on the word icon's top-right corner
        val vipTop = word.top - vip.measuredHeight / 2
        val vipBottom = vipTop + vip.measuredHeight
        // The badge is 36dp tall, so it rises 18dp above the icon. Half its wrapped width sits
        // left of the icon's right edge.
        val vipLeft = word.right - vip.measuredWidth / 2
        val vipRight = vipLeft + vip.measuredWidth
        vip.layout(vipLeft, vipTop, vipRight, vipBottom)

        val lineTop = word.bottom + 76.dp
        val lineBottom = lineTop + line.measuredHeight
        val lineRight = 0 + line.measuredWidth
        line.layout(0, lineTop, lineRight, lineBottom)

        // Because measured height is exactly the stacked sum, the cancel bar's top lands on the
        // divider's bottom.
        val cancelBottom = measuredHeight
        val cancelTop = cancelBottom - cancel.measuredHeight
        val cancelRight = 0 + cancel.measuredWidth
        cancel.layout(0, cancelTop, cancelRight, cancelBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Drawn before super so the children paint over the background. A null canvas skips it,
        // but super still runs.
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
