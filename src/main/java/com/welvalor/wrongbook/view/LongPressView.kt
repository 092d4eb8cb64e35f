/*
 * Rotate button that keeps working while held: pressing calls rotateStart, which starts a
 * repeating rotation, and lifting the finger (or the touch being taken away) calls rotateEnd,
 * which stops it.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class LongPressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnLongClickListener {
        fun rotateStart()

        fun rotateEnd()
    }

    private var listener: OnLongClickListener? = null

    fun setLongClickListener(listener: OnLongClickListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                listener?.rotateStart()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                listener?.rotateEnd()
            }
        }
        return true
    }
}
