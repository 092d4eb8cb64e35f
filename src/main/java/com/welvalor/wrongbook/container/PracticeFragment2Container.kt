/*
 * Builds a fixed 2x2 grid of four cards, each a bordered background with an icon and a text label,
 * for a practice screen. The twelve child views are lazy properties, but the init block adds them
 * all, so every one is created during construction. onMeasure gives the cards and icons their
 * sizes before measuring the children. onLayout places the top-left card first and derives every
 * other card, icon and label position from already laid-out cards, so its steps must run in the
 * order written.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderView3
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * The optional attributeSet lets the container be built from code with only a Context or inflated
 * from XML.
 */
class PracticeFragment2Container(context: Context, attributeSet: AttributeSet? = null): ViewGroup(context, attributeSet) {

    /**
     * All four card backgrounds share this styling; only their grid position differs, so a style
     * change has to be copied to expandBorder, historyBorder and errorBorder too.
     */
    val formulaBorder by lazy {
        BorderView3(context).apply {
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = Color.LTGRAY
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 12f.dp
        }
    }

    /**
     * Each card's icon has its own size in onMeasure, so the icons are not assumed to be square or
     * equal.
     */
    val formulaIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_review_main_word_formula)
        }
    }
    /**
     * Labels never receive explicit layout params, so they keep the default params from addView
     * and measure to their text.
     */
    val formulaDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "易错题"
        }
    }

    val expandBorder by lazy {
        BorderView3(context).apply {
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = Color.LTGRAY
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 12f.dp
        }
    }

    val expandIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_review_main_word_expand)
        }
    }
    val expandDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "图片题"
        }
    }

    val historyBorder by lazy {
        BorderView3(context).apply {
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = Color.LTGRAY
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 12f.dp
        }
    }

    val historyIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_review_main_word_history)
        }
    }
    val historyDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "文字题"
        }
    }

    val errorBorder by lazy {
        BorderView3(context).apply {
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = Color.LTGRAY
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 12f.dp
        }
    }

    val errorIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_review_main_word_error)
        }
    }

    val errorDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            text = "图标"
        }
    }

    /**
     * Children are drawn in the order they are added, so each border comes before its icon and
     * label to sit beneath them.
     */
    init {
        addView(formulaBorder)
        addView(formulaIcon)
        addView(formulaDes)
        addView(expandBorder)
        addView(expandIcon)
        addView(expandDes)
        addView(historyBorder)
        addView(historyIcon)
        addView(historyDes)
        addView(errorBorder)
        addView(errorIcon)
        addView(errorDes)
    }

    /**
     * super.onMeasure fixes this container's own size from the incoming specs, and children never
     * influence it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        formulaBorder.setLayoutParams(210.dp, 210.dp)
        expandBorder.setLayoutParams(210.dp, 210.dp)
        historyBorder.setLayoutParams(210.dp, 210.dp)
        errorBorder.setLayoutParams(210.dp, 210.dp)
        formulaIcon.setLayoutParams(76.dp, 64.dp)
        expandIcon.setLayoutParams(66.dp, 62.dp)
        historyIcon.setLayoutParams(70.dp, 70.dp)
        errorIcon.setLayoutParams(62.dp, 66.dp)
        // This runs after the params are assigned because measureChildren builds each child's spec
        // from its current layout params, and it skips GONE children.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    // Cards form a 2x2 grid; each icon and its label are centred together inside their card.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Top-left card, 76dp from the left and 32dp from the top; every other card is placed
        // relative to this one.
        formulaBorder.layout(76.dp, 32.dp, 76.dp + formulaBorder.measuredWidth, 32.dp + formulaBorder.measuredHeight)

        // Mirrors the left margin from the right edge, so the columns stay apart only while the
        // container is at least 2 × 76dp + 2 × 210dp = 572dp wide.
        expandBorder.layout(measuredWidth - 76.dp - expandBorder.measuredWidth, formulaBorder.top, measuredWidth - 76.dp, formulaBorder.bottom)

        // Second row: reuses the first card's left and right, 50dp below its bottom.
        historyBorder.layout(formulaBorder.left, formulaBorder.bottom + 50.dp, formulaBorder.right, formulaBorder.bottom + 50.dp + historyBorder.measuredHeight)

        // Takes its columns from the top-right card and its rows from the bottom-left card, so
        // both must already be laid out.
        errorBorder.layout(expandBorder.left, historyBorder.top, expandBorder.right, historyBorder.bottom)

        // The icon, a 14dp gap and the label are treated as one block and centred vertically. For
        // example, a 210dp card, a 64dp icon and a 30dp label give (210 − 64 − 30 − 14) / 2 = 51dp
        // above the icon. Integer division can drop one pixel.
        val formulaIconTop = formulaBorder.top + (formulaBorder.measuredHeight - formulaIcon.measuredHeight - formulaDes.measuredHeight - 14.dp) / 2
        val formulaIconLeft = formulaBorder.left + (formulaBorder.measuredWidth - formulaIcon.measuredWidth) / 2
        formulaIcon.layout(formulaIconLeft, formulaIconTop, formulaIconLeft + formulaIcon.measuredWidth, formulaIconTop + formulaIcon.measuredHeight)

        // The label starts 14dp below the icon's bottom. It is centred horizontally on its own, so
        // a label wider than the card gets a negative offset.
        val formulaDesTop = formulaIconTop + formulaIcon.measuredHeight + 14.dp
        val formulaDesLeft = formulaBorder.left + (formulaBorder.measuredWidth - formulaDes.measuredWidth) / 2
        formulaDes.layout(formulaDesLeft, formulaDesTop, formulaDesLeft + formulaDes.measuredWidth, formulaDesTop + formulaDes.measuredHeight)


        // Same centring as the first card, using this card's own icon size.
        val expandIconTop = expandBorder.top + (expandBorder.measuredHeight - expandIcon.measuredHeight - expandDes.measuredHeight - 14.dp) / 2
        val expandIconLeft = expandBorder.left + (expandBorder.measuredWidth - expandIcon.measuredWidth) / 2
        expandIcon.layout(expandIconLeft, expandIconTop, expandIconLeft + expandIcon.measuredWidth, expandIconTop + expandIcon.measuredHeight)

        val expandDesTop = expandIconTop + expandIcon.measuredHeight + 14.dp
        val expandDesLeft = expandBorder.left + (expandBorder.measuredWidth - expandDes.measuredWidth) / 2
        expandDes.layout(expandDesLeft, expandDesTop, expandDesLeft + expandDes.measuredWidth, expandDesTop + expandDes.measuredHeight)

        // Same icon-and-label centring for the bottom-left card.
        val historyIconTop = historyBorder.top + (historyBorder.measuredHeight - historyIcon.measuredHeight - historyDes.measuredHeight - 14.dp) / 2
        val historyIconLeft = historyBorder.left + (historyBorder.measuredWidth - historyIcon.measuredWidth) / 2
        historyIcon.layout(historyIconLeft, historyIconTop, historyIconLeft + historyIcon.measuredWidth, historyIconTop + historyIcon.measuredHeight)

        val historyDesTop = historyIconTop + historyIcon.measuredHeight + 14.dp
        val historyDesLeft = historyBorder.left + (historyBorder.measuredWidth - historyDes.measuredWidth) / 2
        historyDes.layout(historyDesLeft, historyDesTop, historyDesLeft + historyDes.measuredWidth, historyDesTop + historyDes.measuredHeight)

        // Same icon-and-label centring for the bottom-right card.
        val errorIconTop = errorBorder.top + (errorBorder.measuredHeight - errorIcon.measuredHeight - errorDes.measuredHeight - 14.dp) / 2
        val errorIconLeft = errorBorder.left + (errorBorder.measuredWidth - errorIcon.measuredWidth) / 2
        errorIcon.layout(errorIconLeft, errorIconTop, errorIconLeft + errorIcon.measuredWidth, errorIconTop + errorIcon.measuredHeight)

        val errorDesTop = errorIconTop + errorIcon.measuredHeight + 14.dp
        val errorDesLeft = errorBorder.left + (errorBorder.measuredWidth - errorDes.measuredWidth) / 2
        errorDes.layout(errorDesLeft, errorDesTop, errorDesLeft + errorDes.measuredWidth, errorDesTop + errorDes.measuredHeight)
    }
}
