/*
 * Shows a vertical list on top of a white, rounded, shadowed card. The list is measured first at a
 * fixed width, the card is then sized around it with a margin for the shadow, and the container
 * takes the card's size. The card is added first, so the list draws over it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class MorePopupContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val backgroundView by lazy { BackgroundView(context) }
    /**
     * Padding does not clip scrolled items, and overscroll effects are turned off.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
        }
    }

    init {
        addView(backgroundView)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The content's layout params must be set before measureChildren, which reads them for
        // both children.
        content.setLayoutParams(262.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The background is measured a second time, now sized from the list's measured height. For
        // example, a 200dp list gives a 274dp × 214dp background and container.
        measureChild(backgroundView.setLayoutParams(274.dp, content.measuredHeight + 14.dp), widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(backgroundView.measuredWidth, backgroundView.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // This gives (274dp − 262dp) / 2 = 6dp on each side. With the 6dp top offset, the list
        // lines up with the card drawn by BackgroundView.
        var pl = (measuredWidth - content.measuredWidth) / 2
        val pt = 6.dp
        var pr = pl + content.measuredWidth
        var pb = pt + content.measuredHeight
        content.layout(pl, pt, pr, pb)
        pl = 0
        pb = backgroundView.measuredHeight
        pr = backgroundView.measuredWidth
        backgroundView.layout(pl, 0, pr, pb)
    }

    class BackgroundView(context: Context, attrs: AttributeSet? = null) : View(context, attrs){
        private val paint by lazy {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                color = Color.WHITE
                setShadowLayer(6f.dp, 0f, 2f.dp, 0x4d000000)
            }
        }
        private val path = Path()

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            path.reset()
            // The card is inset 6dp on the left, top and right and 8dp at the bottom, leaving room
            // for the shadow. With a 214dp height it spans 6dp to 206dp, which matches the list's
            // area.
            path.addRoundRect(6f.dp, 6f.dp, measuredWidth - 6f.dp, measuredHeight - 8f.dp, floatArrayOf(10f.dp, 10f.dp, 10f.dp, 10f.dp, 10f.dp, 10f.dp, 10f.dp, 10f.dp), Path.Direction.CW)
            canvas?.drawPath(path, paint)
        }
    }
}
