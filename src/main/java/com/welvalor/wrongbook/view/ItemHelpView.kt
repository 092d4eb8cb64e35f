/*
 * Shows a help banner: an image loaded through Glide fills the full width and sets the view's
 * height, with a button image and a fixed hint text overlaid near its lower right. onMeasure sizes
 * the picture and button, measures all children, and then takes its own height from the picture.
 * onLayout anchors the button and the hint to the bottom and right edges. A nested TextView
 * subclass paints a rounded vertical gradient behind its text.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemHelpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val picture by lazy {
        MyImageView(context)
    }

    val button by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_main_home_help_button)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff000000.toInt())
            paint.apply {
                isFakeBoldText = true
            }
            text = "10秒学会错题录入"
        }
    }

    init {
        addView(picture)
        addView(button)
        addView(hint)

        // A light grey placeholder holds the slot until the image arrives. The image is scaled to
        // fit inside the view's bounds and given 10dp rounded corners, and HIGH priority asks
        // Glide to load it ahead of normal requests.
        val options = RequestOptions()
            .priority(Priority.HIGH)
            .placeholder(ColorDrawable(0xfff5f5f5.toInt()))
            .transform(CenterInside(), RoundedCorners(10.dp))
        Glide.with(this)
            .load(R.drawable.ic_main_home_help)
            .apply(options)
            .into(picture)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        picture.setLayoutParams(w, WRAP_CONTENT)

        button.setLayoutParams(122.dp, 46.dp)

        // The hint gets no explicit size here, so it keeps the default wrap-content params from
        // addView and sizes to its text.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The height can be read only after measureChildren, since it is the picture's measured
        // height.
        setMeasuredDimension(w, picture.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        var bottom = top + picture.measuredHeight
        var left = 0
        var right = left + picture.measuredWidth
        picture.layout(0, 0, right, bottom)

        // Both overlays are anchored from the bottom right. For example, with a 300dp-tall picture
        // the 46dp button spans 174dp to 220dp from the top and ends 8dp from the right edge.
        bottom = measuredHeight - 80.dp
        top = bottom - button.measuredHeight
        right = measuredWidth - 8.dp
        left = right - button.measuredWidth
        button.layout(left, top, right, bottom)

        bottom = measuredHeight - 28.dp
        top = bottom - hint.measuredHeight
        right = measuredWidth - 74.dp
        left = right - hint.measuredWidth
        hint.layout(left, top, right, bottom)
    }

    class TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

        val gradientPaint by lazy {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                shader = LinearGradient(
                    0f, 0f, 0f, measuredHeight.toFloat(),
                    0xffff6b00.toInt(), 0xffff9500.toInt(), Shader.TileMode.CLAMP
                )
            }
        }

        private val rect by lazy {
            RectF().apply {
                top = 0f
                bottom = measuredHeight.toFloat()
                left = 0f
                right = measuredWidth.toFloat()
            }
        }

        private val radius = 10f.dp

        /**
         * The gradient rounded rectangle is drawn before super.onDraw so the text paints on top of
         * it. The rect and the shader take the view's measured size at the moment they are first
         * used here.
         */
        override fun onDraw(canvas: Canvas?) {
            canvas?.drawRoundRect(rect, radius, radius, gradientPaint)
            super.onDraw(canvas)
        }
    }
}
