/*
 * Lays out a card with a title and a description beside it, three fixed-size buttons at the top
 * right, and below the title either a text block or up to three stacked images, all over a white
 * rounded card. Which of content, picture2 and picture3 are visible is the state that links the
 * passes: onMeasure adds heights by those flags, and onLayout places children using the same
 * flags. Callers switch isVisible and fill in text or images, and the framework then runs measure,
 * layout and draw in that order.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemContentView54(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "题干"
        }
    }
    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(0xFF666666.toInt())
        }
    }
    val write: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = RoundRectDrawable(
                0xFF296CD6.toInt(), floatArrayOf(
                    26f.dp, 26f.dp, 0f, 0f,
                    0f, 0f, 26f.dp, 26f.dp
                )
            )
            text = "去手写"
        }
    }
    val source: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFEAEAEA.toInt())
            text = "原图"
        }
    }
    val text: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(
                Color.LTGRAY, floatArrayOf(
                    0f, 0f, 26f.dp, 26f.dp,
                    26f.dp, 26f.dp, 0f, 0f
                )
            )
            text = "文字"
        }
    }
    /**
     * Starts hidden, so by default the card shows picture rather than this text block.
     */
    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF999999.toInt())
            isVisible = false
        }
    }
    val picture: MyImageView3 by lazy {
        MyImageView3(context)
    }
    /**
     * picture2 and picture3 start hidden, so only picture counts toward height until a caller
     * shows them.
     */
    val picture2: MyImageView3 by lazy {
        MyImageView3(context).apply {
            isVisible = false
        }
    }
    val picture3: MyImageView3 by lazy {
        MyImageView3(context).apply {
            isVisible = false
        }
    }

    /**
     * Children are added in this order, so views added later draw above earlier ones where they
     * overlap.
     */
    init {
        addView(title)
        addView(des)
        addView(text)
        addView(write)
        addView(source)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }
    /**
     * Reused on every draw and reset before each use, so no new Path is allocated per frame.
     */
    private val path = Path()
    private val radius = 10f.dp
    private val radii = floatArrayOf(
        radius, radius, radius, radius,
        radius, radius, radius, radius
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Children get fixed widths from the parent width, minus 46dp of margin per side; images
        // lose a further 40dp. For a 400dp width, content is 308dp wide and each picture is 268dp.
        content.setLayoutParams(width - 46.dp - 46.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture2.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture3.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The three buttons share one 102dp by 52dp size, which onLayout relies on when it steps
        // the row's right edge leftward.
        write.setLayoutParams(102.dp, 52.dp)
        source.setLayoutParams(102.dp, 52.dp)
        text.setLayoutParams(102.dp, 52.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height is 30dp top margin, title, an 18dp gap, then either the text block plus 18dp or
        // picture plus 28dp. With a 40dp title, a 200dp picture and a visible 150dp picture2:
        // 30+40+18+200+28+150+20 = 486dp.
        var height = 30.dp + title.measuredHeight + 18.dp + if (content.isVisible) {
            content.measuredHeight + 18.dp
        } else {
            picture.measuredHeight + 28.dp
        }
        if (picture2.isVisible) {
            height += picture2.measuredHeight + 20.dp
        }
        if (picture3.isVisible) {
            height += picture3.measuredHeight + 20.dp
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = 30.dp
        title.layout(
            46.dp, titleTop, 46.dp + title.measuredWidth,
            titleTop + title.measuredHeight
        )
        // Centres des vertically on the title and puts it 4dp to the title's right.
        val desTop = title.top + (title.measuredHeight - des.measuredHeight) / 2
        des.layout(
            title.right + 4.dp, desTop, title.right + 4.dp + des.measuredWidth,
            desTop + des.measuredHeight
        )
        // The buttons start 4dp above the title's top, which is 26dp from the card's top edge.
        val writeTop = title.top - 4.dp
        // The buttons are placed right to left from 40dp inside the right edge. At 102dp each,
        // text spans W−142 to W−40, source spans W−244 to W−142, and write spans W−346 to W−244.
        var right = measuredWidth - 40.dp
        text.layout(
            right - text.measuredWidth, writeTop,
            right, writeTop + text.measuredHeight
        )
        right -= text.measuredWidth
        source.layout(
            right - source.measuredWidth, writeTop,
            right, writeTop + source.measuredHeight
        )
        right -= source.measuredWidth
        write.layout(
            right - write.measuredWidth, writeTop,
            right, writeTop + write.measuredHeight
        )
        if (content.isVisible) {
            val top = title.bottom + 18.dp
            content.layout(
                46.dp, top, 46.dp + content.measuredWidth,
                top + content.measuredHeight
            )
        } else {
            // Images start 20dp below the title. Eight of the 28dp counted in onMeasure for the
            // picture branch stay as space below it.
            val top = title.bottom + 20.dp
            picture.layout(
                46.dp, top, 46.dp + picture.measuredWidth,
                top + picture.measuredHeight
            )
            if (picture2.isVisible) {
                val top2 = picture.bottom + 20.dp
                picture2.layout(
                    46.dp, top2, 46.dp + picture2.measuredWidth,
                    top2 + picture2.measuredHeight
                )
            }
            if (picture3.isVisible) {
                val top3 = picture2.bottom + 20.dp
                picture3.layout(
                    46.dp, top3, 46.dp + picture3.measuredWidth,
                    top3 + picture3.measuredHeight
                )
            }
        }
    }

    // Draws the white rounded card behind the children
    override fun dispatchDraw(canvas: Canvas?) {
        // The card is inset 12dp from every edge and has 10dp corner radii. It is drawn before
        // super.dispatchDraw, so the children paint over it.
        path.reset()
        path.addRoundRect(
            12f.dp, 12f.dp, measuredWidth - 12f.dp, measuredHeight - 12f.dp,
            radii, Path.Direction.CW
        )
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

}
