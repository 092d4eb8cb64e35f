/*
 * Draws a fixed-size ring chart in up to four coloured parts. setContent turns counts into arc
 * angles and stores their sum. onDraw sweeps one arc per colour entry, clockwise from the top, or
 * draws a gray full ring when the sum is zero. setColors replaces the palette, which onDraw pairs
 * with the angles by index.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp

//饼状图
class PieChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint:Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeWidth = 40f.dp
        }
    }
    /**
     * This is half the 40dp stroke, so the ring's outer edge touches the view's bounds.
     */
    private var border:Float = 20f.dp
    private val rect = RectF()
    //四种不同颜色
    private val color = arrayListOf(
        0xffff0000.toInt(),
        0xffff9000.toInt(),
        0xff00baff.toInt(),
        0xff24ff00.toInt(),
    )
    private var sum  = 0
    //四段弧的角度
    private val content = floatArrayOf(0f, 0f, 0f, 0f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored. The oval then runs from 20dp to 166dp on each axis, and
        // the stroke covers 0 to 40dp in from each side.
        setMeasuredDimension(186.dp, 186.dp)
        rect.run {
            top = border
            bottom = measuredHeight - border
            left = border
            right = measuredWidth - border
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if(sum == 0){
            paint.color = 0xffcccccc.toInt()
            canvas?.drawArc(rect, -90f, 360f, false, paint)
        }else{
            //画四段圆弧,每段不同颜色
            var s = -90f
            color.take(content.size).onEachIndexed{ index, c->
                paint.color = c
                val sweep = content[index]
                canvas?.drawArc(rect, s, sweep, false, paint)
                s += sweep
            }
        }
    }

    //设置饼状图颜色
    fun setColors(vararg colors:Int){
        // With fewer colours than are stored, only the first entries are overwritten and the rest
        // are kept. An equal or larger count replaces the whole list.
        if(color.size > colors.size){
            colors.onEachIndexed { index, c ->
                color[index] = c
            }
        }else{
            color.clear()
            colors.forEach {
                color.add(it)
            }
        }
    }

    //设置饼状图内容
    fun setContent(contents:ArrayList<Int>){
        //求和
        sum = 0
        contents.forEach {
            sum += it
        }
        // All-zero input returns before the angles are updated, after calling invalidate so that
        // onDraw takes the gray-ring branch.
        if(sum == 0){
            invalidate()
            return
        }
        //计算四段弧的角度，第四段取剩余角度，保证总和为360
        //每分的角度
        val angle = 360f / sum
        // Reads indices 0 to 2, so the list needs at least three entries. Later entries count only
        // through sum and the remainder. For [1, 1, 2, 0], sum is 4, angle is 90 and the arcs are
        // 90, 90, 180 and 0.
        content[0] = contents[0] * angle
        content[1] = contents[1] * angle
        content[2] = contents[2] * angle
        // Taking the remainder keeps the total at exactly 360 despite float rounding.
        content[3] = 360f - content[0] - content[1] - content[2]

        invalidate()
    }
}
