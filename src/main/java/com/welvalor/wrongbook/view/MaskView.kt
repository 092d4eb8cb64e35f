/*
 * Cover laid over a document preview that is not unlocked yet: the top stays readable through a
 * white fade, and the lower part is solid white with a lock hint, so only the opening of the
 * document can be read.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp

class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xff999999.toInt()
        textSize = 28f.dp
        textAlign = Paint.Align.CENTER
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clear over the first third, fading to solid white by the middle.
        paint.shader = LinearGradient(
            0f, h / 3f, 0f, h / 2f,
            Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawText("下载后可查看完整内容", width / 2f, height * 2f / 3f, textPaint)
    }
}
