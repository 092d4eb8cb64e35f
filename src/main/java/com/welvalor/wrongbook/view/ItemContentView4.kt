/*
 * One row of the source-label tree: on the left either a radio mark (icon, for a leaf under a
 * folder) or an expand arrow with a folder mark (icon2 and folder), then the name (des); on the
 * right a label mark (label), a plus for the "添加标签" row (add), or a check mark (edit) whose
 * picture the adapter chooses. Taps and long presses on the row go to listener.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    interface OnClickListener {
        fun onSingleTapUp(view: View)

        fun onLongPress(view: View)
    }

    var listener: OnClickListener? = null

    val icon by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.selector_radio_button_blue) } }
    val icon2 by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.selector_arrow_blue_down_up) } }
    val folder by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_core_detail_paper) } }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff333333.toInt())
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val label by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_home_print_label) } }
    val add by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.ic_core_circle_add) } }
    val edit by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.selector_radio_button_blue) } }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener?.onSingleTapUp(this@ItemContentView4)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            listener?.onLongPress(this@ItemContentView4)
        }
    })

    init {
        addView(icon)
        addView(icon2)
        addView(folder)
        addView(des)
        addView(label)
        addView(add)
        addView(edit)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = 70.dp
        listOf(icon, icon2, folder, label, add, edit).forEach { it.setLayoutParams(36.dp, 36.dp) }
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The name gets the room between the left marks and the right mark.
        des.measure(
            MeasureSpec.makeMeasureSpec((width - 38.dp - 36.dp - 16.dp - 36.dp - 16.dp - 36.dp - 38.dp).coerceAtLeast(0), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        fun place(view: View, left: Int) {
            val top = (measuredHeight - view.measuredHeight) / 2
            view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
        }
        place(icon, 38.dp)
        place(icon2, 38.dp)
        place(folder, icon2.right + 16.dp)
        // A leaf starts its name after the radio mark, a folder after its folder mark.
        place(des, if (folder.visibility == View.VISIBLE) folder.right + 16.dp else icon.right + 16.dp)
        val right = measuredWidth - 38.dp
        place(label, right - label.measuredWidth)
        place(add, right - add.measuredWidth)
        place(edit, right - edit.measuredWidth)
    }
}
