/*
 * Builds a full-screen layout with a white header band, a crop image area under it and a function
 * bar pinned to the bottom. The header holds a status bar spacer, a centred title, a back arrow on
 * the left, a switch on the right and a count label. The children are public lazy properties, all
 * created in init, so the host can set text and listeners on them. onMeasure gives fixed sizes to
 * back and switch, measures every child, then sizes the header band and the cropper from the
 * heights it just measured. onLayout only places children using those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.common.SIZE_TITLE
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.FunctionView2
import com.welvalor.wrongbook.view.SwitchView
import com.theartofdev.edmodo.cropper.CropImageView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class AddActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }

    val statusBar by lazy {
        View(context)
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_TITLE)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            text = "框选错题"
        }
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
        }
    }

    val switch by lazy {
        SwitchView(context)
    }

    val count by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.getDp())
            setTextColor(Color.BLACK)
        }
    }

    val content by lazy {
        (inflate(context, R.layout.view_cropper_crop, null) as CropImageView)
    }

    val function by lazy {
        FunctionView2(context)
    }

    /**
     * addView order sets the drawing order, so titleBackground, added first, is drawn behind the
     * header widgets that overlap it.
     */
    init {
        setBackgroundColor(0xFFF0F0F0.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(switch)
        addView(title)
        addView(count)
        addView(content)
        addView(function)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The container takes its size from the parent's specs, so measuredWidth and
        // measuredHeight can be read below when sizing children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are assigned before measureChildren so that its pass measures back and
        // switch at these sizes.
        back.setLayoutParams(48.getDp(), 46.getDp())
        switch.setLayoutParams(52.getDp(), 52.getDp())
        // This has to come before the two calls below, because they read the measured heights of
        // statusBar, title and function.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The band spans the status bar, the title and a 24.getDp() gap above and below it. For
        // example, a status bar of 60, a title of 50 and a gap of 36 give 60 + 50 + 72 = 182.
        measureChild(titleBackground.setLayoutParams(measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.getDp() + 24.getDp()), widthMeasureSpec, heightMeasureSpec)
        // The cropper is fixed at 660.getDp() wide and takes the height left between the header
        // and the function bar.
        measureChild(content.setLayoutParams(660.getDp(), measuredHeight - statusBar.measuredHeight - title.measuredHeight - function.measuredHeight - 24.getDp() - 24.getDp()), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // The title is centred horizontally and starts one 24.getDp() gap below the status bar,
        // which matches the band height computed in onMeasure.
        title.layout(
                (measuredWidth - title.measuredWidth) / 2,
                statusBar.bottom + 24.getDp(),
                (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
                statusBar.bottom + 24.getDp() + title.measuredHeight)

        // back, switch and count are each vertically centred on the title's row by offsetting from
        // title.top by half of the height difference.
        back.layout(
                38.getDp(),
                title.top + (title.measuredHeight - back.measuredHeight) / 2,
                38.getDp() + back.measuredWidth,
                title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)

        switch.layout(
                measuredWidth - 20.getDp() - switch.measuredWidth,
                title.top + (title.measuredHeight - switch.measuredHeight) / 2,
                measuredWidth - 20.getDp(),
                title.top + (title.measuredHeight - switch.measuredHeight) / 2 + switch.measuredHeight)

        // count uses the same horizontal centring as title, so the two occupy the same spot.
        count.layout(
                (measuredWidth - count.measuredWidth) / 2,
                title.top + (title.measuredHeight - count.measuredHeight) / 2,
                (measuredWidth - count.measuredWidth) / 2 + count.measuredWidth,
                title.top + (title.measuredHeight - count.measuredHeight) / 2 + count.measuredHeight)

        titleBackground.layout(0, 0, 0 + titleBackground.measuredWidth, 0 + titleBackground.measuredHeight)

        // content begins one gap below the title, where the white band ends, and is centred
        // horizontally.
        content.layout(
                (measuredWidth - content.measuredWidth) / 2,
                title.bottom + 24.getDp(),
                (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth,
                title.bottom + 24.getDp() + content.measuredHeight)

        function.layout(
                0,
                measuredHeight - function.measuredHeight,
                0 + function.measuredWidth,
                measuredHeight)
    }
}
