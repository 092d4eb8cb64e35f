/*
 * Builds the account-cancellation screen: a header, a divider, a full-width picture, a text input
 * placed over the picture, a red warning text, and a confirm button pinned near the bottom. The
 * callers use the public views to read the input and handle back and confirm taps. onMeasure gives
 * most children fixed dp sizes on every pass and then measures them all against the parent spec.
 * onLayout stacks the header, divider, picture and input downward from the top, then places the
 * button and the warning upward from the bottom edge. In a short container these two stacks can
 * overlap.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class UnsubscribeActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("注销账号")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * Starts directly below the divider at 720dp wide. Its height follows the image, so it sets
     * how much of the screen the picture covers.
     */
    val picture by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.bg_mine_unsubscribe_content2)
        }
    }

    /**
     * The background is removed, so only its text and cursor show on top of the picture behind it.
     */
    val input by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff333333.toInt())
            setHintTextColor(0xffBCBCBC.toInt())
            isSingleLine = true
            setCursorDrawable()
            paint.isFakeBoldText = true
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(16.dp, 0, 0, 0)
            // Inside this apply block, hint resolves to the EditText's own hint through the lambda
            // receiver, not to the container's hint property declared below.
            hint = "请输入以上文字..."
            background = null
        }
    }


    /**
     * A red warning placed 38dp above the confirm button, so its position follows the button
     * rather than the input.
     */
    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xffFF0013.toInt())
            paint.isFakeBoldText = true
            text = "点击\"确认注销\"后，系统将自动开始执行注销流程，注销操作将无法撤回，请知晓。"
        }
    }

    /**
     * Centred horizontally, with its bottom edge 52dp above the container's bottom.
     */
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff82B0FE.toInt()
            backgroundBorderPaint.color = 0xff82B0FE.toInt()
            backgroundBorderPaint.strokeWidth = 4f.dp
            paint.isFakeBoldText = true
            border = 2f.dp
            radii = 10f.dp
            gravity = Gravity.CENTER
            text = "确认注销"
        }
    }

    /**
     * A 6dp divider set 24dp below the title; the picture starts at its bottom.
     */
    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }


    /**
     * input is added after picture, so it draws above the picture when the picture is taller than
     * 348dp and they overlap.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(picture)
        addView(sure)
        addView(hint)
        addView(input)
        addView(line)
    }

    /**
     * The sizes are reapplied on every measure pass before measureChildren, so changing a size
     * here also changes the layout math in onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        picture.setLayoutParams(720.dp, LayoutParams.WRAP_CONTENT)
        hint.setLayoutParams(648.dp, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(608.dp, 92.dp)
        input.setLayoutParams(660.dp, 78.dp)
        line.setLayoutParams(720.dp, 6.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val titleTop = statusBar.bottom + 24.dp
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Same centring as the title: a back arrow taller than the title extends equally above and
        // below it.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backBottom = backTop + back.measuredHeight
        val backLeft = 38.dp
        val backRight = backLeft + back.measuredWidth
        back.layout(backLeft, backTop, backRight, backBottom)

        val lineTop = title.bottom + 24.dp
        val lineBottom = lineTop + line.measuredHeight
        line.layout(0, lineTop, line.measuredWidth, lineBottom)

        val pictureTop = line.bottom
        val pictureBottom = pictureTop + picture.measuredHeight
        picture.layout(0, pictureTop, picture.measuredWidth, pictureBottom)

        // A fixed 348dp offset from the divider, not from the picture's bottom, so the input lands
        // inside the picture's area whenever the picture is taller than that.
        val inputTop = line.bottom + 348.dp
        val inputBottom = inputTop + input.measuredHeight
        val inputLeft = (measuredWidth - input.measuredWidth) / 2
        val inputRight = inputLeft + input.measuredWidth
        input.layout(inputLeft, inputTop, inputRight, inputBottom)

        // With a 1500px height and dp equal to px, the button spans 1356–1448.
        val sureBottom = measuredHeight - 52.dp
        val sureTop = sureBottom - sure.measuredHeight
        val sureLeft = (measuredWidth - sure.measuredWidth) / 2
        val sureRight = sureLeft + sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)

        // Continuing that example, the warning ends at 1318 and extends upward by its measured
        // height.
        val hintBottom = sureTop - 38.dp
        val hintTop = hintBottom - hint.measuredHeight
        val hintLeft = (measuredWidth - hint.measuredWidth) / 2
        val hintRight = hintLeft + hint.measuredWidth
        hint.layout(hintLeft, hintTop, hintRight, hintBottom)
    }
}
