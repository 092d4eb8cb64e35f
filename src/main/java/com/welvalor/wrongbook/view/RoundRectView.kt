/*
 * Fills its whole measured area with a rounded rectangle in one fixed colour. onDraw reads radius
 * on every draw, so a new value shows at the next redraw.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp

class RoundRectView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFF296CD6.toInt()
        }
    }

    var radius = 4f.dp

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawRoundRect(
            0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
            radius, radius, paint
        )
    }
}
