/*
 * Lays out a rounded white card, always 130dp tall, holding a square coloured text icon, a bold
 * two-line title, two label-and-star-row pairs and a "已购" marker. Children are created lazily and
 * added in init; onMeasure gives the icon, title and star rows fixed sizes before measuring.
 * onLayout works outward from the icon: the require row is bottom-aligned to it, the star rows and
 * difficulty follow require horizontally, and the title and buy marker come last because they
 * depend on those positions.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import com.welvalor.base.extension.setFontBold
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemContentView30(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Invisible from creation, yet it still takes its 88dp slot and anchors the position of every
     * other child.
     */
    val icon by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f.dp)
            setTextColor(Color.WHITE)
            setBackgroundColor(0xFF73A6F8.toInt())
            gravity = Gravity.CENTER
            isInvisible = true
        }
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF333333.toInt())
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setFontBold()
        }
    }

    val require by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }
    /**
     * Starts with no children; its width wraps whatever is added and its height is fixed at 24dp
     * in onMeasure.
     */
    val requireStar by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

        }
    }

    val difficulty by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0xFF999999.toInt())
        }
    }
    val difficultyStar by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    val buy by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(0xFF296CD6.toInt())
            text = "已购"
            isInvisible = true
        }
    }

    init {
        background = RoundRectDrawable(Color.WHITE, 6f.dp)

        addView(icon)
        addView(title)

        addView(require)
        addView(requireStar)

        addView(difficulty)
        addView(difficultyStar)

        addView(buy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            130.dp
        )

        // The title gets a fixed 548dp width so its two-line ellipsis has a bound, and both star
        // rows get a 24dp height that onLayout centres against their labels.
        icon.setLayoutParams(88.dp, 88.dp)
        title.setLayoutParams(548.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireStar.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 24.dp)
        difficultyStar.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 24.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.apply {
            // Icon sits 28dp from the top, so its bottom is 28 + 88 = 116dp inside the 130dp card.
            val top = 28.dp
            val bottom = top + measuredHeight
            val left = 36.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        require.apply {
            // The require row's bottom is tied to the icon's bottom at 116dp, so this row moves
            // whenever the icon's top or size changes.
            val bottom = icon.bottom
            val top = bottom - measuredHeight
            val left = 30.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        requireStar.apply {
            // Centres the 24dp star row on the require text; if require measures 30dp, the row
            // starts 3dp below require.top.
            val top = require.top + (require.measuredHeight - requireStar.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = require.right
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        difficulty.apply {
            val top = require.top + (difficulty.measuredHeight - measuredHeight) / 2
            val bottom = top + measuredHeight
            // Difficulty starts a fixed 160dp after require's right edge, so its x position shifts
            // with the length of the require text.
            val left = require.right + 160.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        difficultyStar.apply {
            // Same centring as the require star row, measured against difficulty instead.
            val top = difficulty.top + (difficulty.measuredHeight - difficultyStar.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = difficulty.right
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        // Centered between the icon top and the require row, shifted up slightly
        title.apply {
            // Example: if require.top is 86dp and the title measures 40dp, top = 28 + (86 - 28 -
            // 40) / 2 - 6 = 31dp.
            val top = icon.top + (require.top - icon.top - measuredHeight) / 2 - 6.dp
            val bottom = top + measuredHeight
            val left = 30.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        // Centered in the space to the right of the title
        buy.apply {
            // Centred on the full 130dp card height rather than on the title.
            val top = (this@ItemContentView30.measuredHeight - measuredHeight) / 2
            val bottom = top + measuredHeight
            // title.right is 30 + 548 = 578dp, so on a 700dp-wide card a 40dp marker starts at 578
            // + (700 - 578 - 40) / 2 = 619dp.
            val left = (title.right) + (this@ItemContentView30.measuredWidth - (title.right) - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
