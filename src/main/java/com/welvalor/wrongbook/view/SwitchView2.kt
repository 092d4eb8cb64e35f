/*
 * Draws a fixed-size strip of three options: a gray rounded track holding three equal boxes, with
 * write on the left, source in the center and word on the right. The children are built lazily and
 * created by the addView calls in init. onMeasure forces fixed sizes on every child and on this
 * view itself. onLayout then places each child by hand from those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SwitchView2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The left and right edges of this gray track anchor write and word.
     */
    val background by lazy {
        View(context).apply {
            background = RoundRectDrawable(0xFFe8e8e8.toInt(), 8f.dp.toFloat())
        }
    }

    val source by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp.toFloat())
            setTextColor(0xFF333333.toInt())
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFFe8e8e8.toInt(), 8f.dp.toFloat())
            text = "原图"
        }
    }

    val write by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp.toFloat())
            setTextColor(0xFF333333.toInt())
            gravity = Gravity.CENTER
            // Only write is white, while source and word share the track's gray, so write stands
            // out as the raised box.
            background = RoundRectDrawable(0xFFffffff.toInt(), 8f.dp.toFloat())
            text = "去手写"
        }
    }

    val word by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp.toFloat())
            setTextColor(0xFF333333.toInt())
            gravity = Gravity.CENTER_VERTICAL
            background = RoundRectDrawable(0xFFe8e8e8.toInt(), 8f.dp.toFloat())
            text = "word版"
            // The icon sits to the right of the text at 24dp square. It is skipped if the resource
            // lookup returns null.
            ResourcesCompat.getDrawable(resources, R.drawable.ic_core_dialog_export_vip_selected, null)?.let { drawable ->
                drawable.setBounds(0, 0.dp, 24.dp, 24.dp)
                setCompoundDrawables(null, null, drawable, null)
            }
            setPadding(44.dp, 0, 46.dp, 0)
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(background)
        addView(source)
        addView(write)
        addView(word)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        background.setLayoutParams(644.dp, 70.dp)
        source.setLayoutParams(210.dp, 58.dp)
        write.setLayoutParams(210.dp, 58.dp)
        word.setLayoutParams(210.dp, 58.dp)
        // measureChildren measures each child against its layout params, so it must come after the
        // setLayoutParams calls.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The parent's specs are ignored, so this view is always 720dp by 88dp.
        setMeasuredDimension(720.dp, 88.dp)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The track's left is (720-644)/2 = 38dp and its top is (88-70)/2 = 9dp, so it spans
        // 38..682dp.
        val top = (measuredHeight - background.measuredHeight) / 2
        background.layout(
            (measuredWidth - background.measuredWidth) / 2,
            top,
            (measuredWidth - background.measuredWidth) / 2 + background.measuredWidth,
            top + background.measuredHeight
        )

        // The options' top is (88-58)/2 = 15dp, which is 6dp inside the track. write spans
        // 44..254dp.
        val top2 = (measuredHeight - write.measuredHeight) / 2
        write.layout(
            background.left + 6.dp,
            top2,
            background.left + 6.dp + write.measuredWidth,
            top2 + write.measuredHeight
        )

        // source is centered at 255..465dp, leaving 1dp gaps to write and word.
        source.layout(
            (measuredWidth - source.measuredWidth) / 2,
            top2,
            (measuredWidth - source.measuredWidth) / 2 + source.measuredWidth,
            top2 + write.measuredHeight
        )

        // word spans 466..676dp. All three boxes are 58dp tall, so write's height sets each
        // bottom.
        word.layout(
            background.right - 6.dp - word.measuredWidth,
            top2,
            background.right - 6.dp,
            top2 + write.measuredHeight
        )
    }
}
