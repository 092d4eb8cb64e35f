/*
 * Builds a tab header in which a BackgroundView fixes the overall size, two ItemContentView tabs,
 * dy and yt, sit symmetrically getDp(140) left and right of the centre, and a close image is
 * vertically centred near the right edge. Each ItemContentView stacks a name label and a sign
 * label in the same box, and the sign label shows only its bottom drawable. dy is styled black and
 * bold, while yt is grey and plain with its sign hidden. Measuring sets the children's params
 * first, and layout then places everything from the measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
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

class ItemTabView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val backgroundView: BackgroundView by lazy {
        BackgroundView(context)
    }
    val dy: ItemContentView by lazy {
        ItemContentView(context).apply {
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f).toFloat())
            name.setTextColor(0xFF000000.toInt())
            name.paint.isFakeBoldText = true
            name.text = "打印版"
        }
    }
    val yt: ItemContentView by lazy {
        ItemContentView(context).apply {
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f).toFloat())
            name.setTextColor(0xFF666666.toInt())
            name.paint.isFakeBoldText = false
            name.text = "原图"
            // INVISIBLE hides the underline while sign still takes part in measuring and layout.
            sign.visibility = INVISIBLE
        }
    }
    val close: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_brown2)
            getDp(10).let {
                setPadding(it, it, it, it)
            }
        }
    }

    init {
        addView(backgroundView)
        addView(dy)
        addView(yt)
        addView(close)
    }

    /**
     * Params are reset on every measure so that measureChildren sees them; dy and yt are asked for
     * a getDp(40) height, but ItemContentView reports its name label's size whatever spec it
     * receives.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        dy.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(40))
        yt.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(40))
        close.setLayoutParams(getDp(46), getDp(46))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The tab takes exactly the background's size: the full width the parent spec allows and a
        // fixed getDp(100) height.
        setMeasuredDimension(backgroundView.measuredWidth, backgroundView.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        backgroundView.layout(
            0 + 0,
            0 + 0 ,
            0 + backgroundView.measuredWidth,
            0 + backgroundView.measuredHeight
        )
        // With a 750-wide tab, getDp(140) of 140 and dy 176 wide, dy spans 375 − 140 − 88 = 147 to
        // 323, and yt mirrors this around 515.
        dy.layout(
            measuredWidth/2 - getDp(140) - dy.measuredWidth/2,
            getDp(4),
            measuredWidth/2 - getDp(140) - dy.measuredWidth/2 + dy.measuredWidth,
            getDp(4) + dy.measuredHeight
        )
        yt.layout(
            measuredWidth/2 + getDp(140) - yt.measuredWidth/2,
            getDp(4),
            measuredWidth/2 + getDp(140) - yt.measuredWidth/2 + yt.measuredWidth,
            getDp(4) + yt.measuredHeight
        )
        // close keeps getDp(30) from the right edge; with a 100-tall tab and a 46-tall close, its
        // top is (100 − 46) / 2 = 27.
        close.layout(
            measuredWidth - getDp(30) - close.measuredWidth,
            (measuredHeight - close.measuredHeight) / 2,
            measuredWidth - getDp(30),
            (measuredHeight - close.measuredHeight) / 2 + close.measuredHeight
        )
    }

    class BackgroundView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val paint: Paint by lazy {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                color = Color.WHITE
            }
        }
        private val rect: RectF by lazy {
            RectF().apply {
                top = getDp(4f)
                bottom = measuredHeight - getDp(8f)
                left = 0f
                right = measuredWidth.toFloat()
            }
        }
        /**
         * getDefaultSize takes the spec's size under AT_MOST or EXACTLY and the suggested minimum
         * under UNSPECIFIED, while the height ignores the spec.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
            setMeasuredDimension(width, getDp(100))
        }
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
        }
    }

    class ItemContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
        val name: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextColor(0xFF000000.toInt())
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                setPadding(getDp(20), 0, getDp(20), 0)
            }
        }
        val sign: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextColor(0xFF000000.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f).toFloat())
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                setPadding(getDp(20), 0, getDp(20), 0)
                text = ""
                // underline indicator drawn below the empty text
                RoundRectDrawable(0xFF296CD6.toInt(), getDp(4f)).also {
                    // setCompoundDrawables draws at the bounds it is given, so these set the
                    // underline's getDp(64) by getDp(8) size.
                    it.setBounds(0, 0, getDp(64), getDp(8))
                    setCompoundDrawables(null, null, null, it)
                }
            }
        }

        init {
            addView(name)
            addView(sign)
        }

        /**
         * name is measured first because sign is then given exactly name's measured width and
         * height; an exact child height yields an EXACTLY spec, so name is getDp(106) tall even
         * under a smaller parent height.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            name.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(106)).run {
                measureChild(this, widthMeasureSpec, heightMeasureSpec)
            }
            sign.setLayoutParams(name.measuredWidth, name.measuredHeight).run {
                measureChild(this, widthMeasureSpec, heightMeasureSpec)
            }
            setMeasuredDimension(name.measuredWidth, name.measuredHeight)
        }

        /**
         * Both labels get the same horizontally centred box at top 0, so sign's bottom drawable
         * lands at the bottom of name's area.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            0.run {
                name.layout(
                    (measuredWidth - name.measuredWidth) / 2 + 0,
                    this + 0,
                    (measuredWidth - name.measuredWidth) / 2 + name.measuredWidth,
                    this + name.measuredHeight
                )
                sign.layout(
                    (measuredWidth - sign.measuredWidth) / 2 + 0,
                    this + 0,
                    (measuredWidth - sign.measuredWidth) / 2 + sign.measuredWidth,
                    this + sign.measuredHeight
                )
            }
        }
    }
}
