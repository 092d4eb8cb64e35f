/*
 * Top layer of the doodle board: the strokes drawn with a finger, in white, so they cover what is
 * under them on the page. Each finger stroke is one path; undo and redo move whole strokes between
 * the drawn list and the undone list, and a new stroke clears what could be redone. While disabled
 * it takes no strokes.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.xulin.display.extension.dp

class ForegroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private class Stroke(val path: Path, val width: Float)

    private val strokes = ArrayList<Stroke>()
    private val undone = ArrayList<Stroke>()
    private var current: Stroke? = null

    var strokeWidth = 30f.dp

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = 0xffffffff.toInt()
    }

    fun undo() {
        if (strokes.isNotEmpty()) undone.add(strokes.removeAt(strokes.lastIndex))
        invalidate()
    }

    fun redo() {
        if (undone.isNotEmpty()) strokes.add(undone.removeAt(undone.lastIndex))
        invalidate()
    }

    /**
     * Paints the strokes onto another canvas whose pixels are scale times this view's, such as the
     * full-size page picture.
     */
    fun drawOn(canvas: Canvas, scale: Float) {
        canvas.save()
        canvas.scale(scale, scale)
        onDraw(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled board lets touches through to what lies under it.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = Stroke(Path().apply { moveTo(event.x, event.y) }, strokeWidth).also {
                    strokes.add(it)
                    undone.clear()
                }
            }
            MotionEvent.ACTION_MOVE -> current?.path?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        strokes.forEach {
            paint.strokeWidth = it.width
            canvas.drawPath(it.path, paint)
        }
    }
}
