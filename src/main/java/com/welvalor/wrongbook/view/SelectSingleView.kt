/*
 * Shows a title above a wrapping flex list of options on a white panel with rounded bottom
 * corners. There is no confirm button, so the view's height follows the list up to a cap.
 * onMeasure measures the list at its natural height and remeasures it at a fixed 640 if it is
 * taller. It then sets its own height and sizes the background to match. onLayout puts the title
 * at the top and the list under it.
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
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class SelectSingleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val background_2: BackgroundView by lazy { BackgroundView(context) }
    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).also { view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            view.setTextColor(0xff000000.toInt())
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).also { view ->
            view.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            view.layoutManager = FlexboxLayoutManager(context)
            view.clipToPadding = false
            view.setPadding(getDp(48), 0, 0, 0)
        }
    }

    init {
        addView(background_2)
        addView(title)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        content.setLayoutParams(getDp(720), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // A list that wants more than 640 is measured again at exactly 640 tall, so RecyclerView
        // scrolls its items within that height. For example, 900 of items leaves a 640 list. The
        // result of setLayoutParams is handed straight to measureChild.
        if (content.measuredHeight > getDp(640)) {
            measureChild(
                content.setLayoutParams(getDp(720), getDp(640)),
                widthMeasureSpec,
                heightMeasureSpec
            )
        }
        // The view's own height is 84 plus the list height. A capped list gives 84 + 640 = 724,
        // and a list measured at 0 gives just 84.
        val height = getDp(84) + content.measuredHeight
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
        // The background is sized only after setMeasuredDimension, because it must match the final
        // size to cover the whole view.
        background_2.setLayoutParams(measuredWidth, measuredHeight)
        measureChild(background_2, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(
            getDp(48), getDp(16),
            getDp(48) + title.measuredWidth, getDp(16) + title.measuredHeight
        )
        // The list starts 8 below the title, and the title sits 16 from the top and 48 from the
        // left.
        val bottom = getDp(16) + title.measuredHeight + getDp(8)
        content.layout(0, bottom, content.measuredWidth, bottom + content.measuredHeight)
        background_2.layout(0, 0, background_2.measuredWidth, background_2.measuredHeight)
    }

    class BackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val paint: Paint by lazy {
            Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.color = 0xffffffff.toInt()
            }
        }
        private val path = Path()
        private val radius = getDp(20f)
        // Only the bottom corners are rounded.
        private val radii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        override fun onDraw(canvas: Canvas?) {
            path.reset()
            path.addRoundRect(
                0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
                radii,
                Path.Direction.CW
            )
            canvas?.drawPath(path, paint)
        }
    }
}
