/*
 * Storage bar on the membership page: a grey rounded track with a blue part for the used share.
 * setContent(count, sum) sets the share; for example 3 of 50 fills 6% of the track.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var count = 0
    private var sum = 1

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xffe9edf5.toInt() }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff296cd6.toInt() }

    fun setContent(count: Int, sum: Int) {
        this.count = count.coerceAtLeast(0)
        this.sum = sum.coerceAtLeast(1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val r = h / 2
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, r, r, trackPaint)
        val w = width * (count.toFloat() / sum).coerceIn(0f, 1f)
        if (w > 0f) canvas.drawRoundRect(0f, 0f, w.coerceAtLeast(h), h, r, r, progressPaint)
    }
}
