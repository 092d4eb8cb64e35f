/*
 * Builds a fixed-layout card with a heading, a row of three short text views, optional body text,
 * content and up to three pictures, a capture image and a three-tab strip at the bottom. onMeasure
 * sizes the children and adds up the heights of the visible optional ones. onLayout then stacks
 * them top to bottom with the same gaps, so the two methods must change together. Every child is
 * created lazily, but init adds them all in a fixed order. Callers change visibility on the public
 * children, and the card grows or shrinks to fit.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.common.SIZE_26
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ProblemView4(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Grey rounded bar drawn behind the three labels; its width equals the three label widths
     * combined.
     */
    private val line by lazy {
        View(context).apply {
            setBackground(RoundRectDrawable(0xffeeeeee.toInt(), 10f.dp))
        }
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
            setTextColor(0xff000000.toInt())
            paint.isFakeBoldText = true
            text = "错题"
        }
    }

    /**
     * Only this label starts selected and filled; sourceLabel and identifyLabel start unselected
     * with no background, so switching tabs means updating isSelected, colors and background on
     * all three.
     */
    val writeLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xffffffff.toInt())
            gravity = Gravity.CENTER
            text = "去手写"
            isSelected = true
            // The first two and last two radii are 10dp and the middle four are 0, so only some
            // corners of the selected tab are rounded.
            background = RoundRectDrawable(
                0xff0360fd.toInt(),
                floatArrayOf(10f.dp, 10f.dp, 0f, 0f, 0f, 0f, 10f.dp, 10f.dp)
            )
        }
    }

    val sourceLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666.toInt())
            gravity = Gravity.CENTER
            text = "原图"
            isSelected = false
            background = null
        }
    }

    val identifyLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff666666.toInt())
            gravity = Gravity.CENTER
            text = "识别"
            isSelected = false
            background = null
        }
    }

    val dccs by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xffdc0101.toInt())
        }
    }

    val ddcs by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff39bf10.toInt())
        }
    }

    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xff999999.toInt())
        }
    }

    /**
     * Starts GONE, like problem, picture2 and picture3; onMeasure and onLayout skip any child that
     * is not VISIBLE, so showing one needs only a visibility change.
     */
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xff999999.toInt())
            visibility = GONE
        }
    }
    val problem by lazy {
        ProblemContentView(context).apply {
            visibility = GONE
        }
    }
    val picture by lazy { PictureView(context) }
    val picture2 by lazy {
        PictureView(context).apply {
            visibility = GONE
        }
    }
    val picture3 by lazy {
        PictureView(context).apply {
            visibility = GONE
        }
    }

    val capture by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_rephotograph)
        }
    }

    /**
     * Adding children here touches each lazy property, so all children exist from construction on;
     * the add order also sets drawing order, which puts the labels above line.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())

        addView(title)
        addView(line)
        addView(writeLabel)
        addView(sourceLabel)
        addView(identifyLabel)
        addView(dccs)
        addView(ddcs)
        addView(date)
        addView(text)
        addView(problem)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(capture)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Sizes are assigned before measureChildren so each child is measured against them; line's
        // 654dp equals three 218dp labels.
        line.setLayoutParams(654.dp, 52.dp)
        writeLabel.setLayoutParams(218.dp, 52.dp)
        sourceLabel.setLayoutParams(218.dp, 52.dp)
        identifyLabel.setLayoutParams(218.dp, 52.dp)
        // Body text and content get the view's width minus 132dp (46 + 46 + 40); for an 800dp-wide
        // view they are 668dp wide.
        text.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        problem.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        capture.setLayoutParams(376.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // measureChildren skips GONE children, which is why each optional height below is added
        // only when that child is VISIBLE.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Base height before optional children; each visible one adds its gap plus its height,
        // e.g. text at 60dp and picture at 300dp give 210 + 80 + 320 + 10 = 620dp.
        var height = 210.dp

        // These gaps (20, 20, 20, 10, 10, 28) must match the ones in onLayout, or the last
        // children are clipped or leave empty space.
        if (text.visibility == VISIBLE) {
            height += 20.dp + text.measuredHeight
        }
        if (problem.visibility == VISIBLE) {
            height += 20.dp + problem.measuredHeight
        }
        if (picture.visibility == VISIBLE) {
            height += 20.dp + picture.measuredHeight
        }
        if (picture2.visibility == VISIBLE) {
            height += 10.dp + picture2.measuredHeight
        }
        if (picture3.visibility == VISIBLE) {
            height += 10.dp + picture3.measuredHeight
        }
        if (capture.visibility == VISIBLE) {
            height += 28.dp + capture.measuredHeight
        }
        height += 10.dp

        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Title sits 44dp from the left and 30dp from the top, at its measured size.
        val tt = 30.dp
        val tb = tt + title.measuredHeight
        val tl = 44.dp
        val tr = tl + title.measuredWidth
        title.layout(tl, tt, tr, tb)

        // dccs goes 16dp under the title; ddcs and date are centred vertically on the row of dccs.
        val dt = tb + 16.dp
        val db = dt + dccs.measuredHeight
        val dl = 44.dp
        val dr = dl + dccs.measuredWidth
        dccs.layout(dl, dt, dr, db)

        val tt1 = dccs.top + (dccs.measuredHeight - ddcs.measuredHeight) / 2
        val tb1 = tt1 + ddcs.measuredHeight
        // ddcs starts 62dp right of the right edge of dccs, so its position moves with the width
        // of the text in dccs.
        val dl1 = dr + 62.dp
        val dr1 = dl1 + ddcs.measuredWidth
        ddcs.layout(dl1, tt1, dr1, tb1)

        var t1 = dccs.top + (dccs.measuredHeight - date.measuredHeight) / 2
        var b1 = t1 + date.measuredHeight
        // date is right-aligned 28dp from the view's right edge.
        val r1 = measuredWidth - 28.dp
        val l1 = r1 - date.measuredWidth
        date.layout(l1, t1, r1, b1)

        // Stacking starts from the bottom of date rather than dccs; each visible child starts at
        // the previous bottom plus its gap, and GONE children leave b1 unchanged.
        if (text.visibility == VISIBLE) {
            t1 = b1 + 20.dp
            b1 = t1 + text.measuredHeight
            val l2 = 46.dp
            val r2 = l2 + text.measuredWidth
            text.layout(l2, t1, r2, b1)
        }
        if (problem.visibility == VISIBLE) {
            t1 = b1 + 20.dp
            b1 = t1 + problem.measuredHeight
            val l2 = 46.dp
            val r2 = l2 + problem.measuredWidth
            problem.layout(l2, t1, r2, b1)
        }
        if (picture.visibility == VISIBLE) {
            t1 = b1 + 20.dp
            b1 = t1 + picture.measuredHeight
            // Pictures start at x = 0 with no side margin, unlike text and problem at 46dp.
            val l2 = 0
            val r2 = l2 + picture.measuredWidth
            picture.layout(l2, t1, r2, b1)
        }
        if (picture2.visibility == VISIBLE) {
            t1 = b1 + 10.dp
            b1 = t1 + picture2.measuredHeight
            val l2 = 0
            val r2 = l2 + picture2.measuredWidth
            picture2.layout(l2, t1, r2, b1)
        }
        if (picture3.visibility == VISIBLE) {
            t1 = b1 + 10.dp
            b1 = t1 + picture3.measuredHeight
            val l2 = 0
            val r2 = l2 + picture3.measuredWidth
            picture3.layout(l2, t1, r2, b1)
        }
        if (capture.visibility == VISIBLE) {
            t1 = b1 + 28.dp
            b1 = t1 + capture.measuredHeight
            // capture and line are centred horizontally, e.g. a 376dp capture in an 800dp view
            // starts at 212dp.
            val l2 = (measuredWidth - capture.measuredWidth) / 2
            val r2 = l2 + capture.measuredWidth
            capture.layout(l2, t1, r2, b1)
        }

        // The strip always goes 28dp below the last visible child, so it stays at the bottom
        // whatever is shown.
        t1 = b1 + 28.dp
        b1 = t1 + line.measuredHeight
        val l3 = (measuredWidth - line.measuredWidth) / 2
        val r3 = l3 + line.measuredWidth
        line.layout(l3, t1, r3, b1)
        // The three labels sit side by side on top of the line's background
        val r4 = l3 + writeLabel.measuredWidth
        writeLabel.layout(l3, t1, r4, b1)
        // Each label starts at the previous one's right edge; with three 218dp labels the last one
        // ends exactly at the right edge of line.
        val l4 = r4
        val r5 = l4 + sourceLabel.measuredWidth
        sourceLabel.layout(l4, t1, r5, b1)
        val l5 = r5
        val r6 = l5 + identifyLabel.measuredWidth
        identifyLabel.layout(l5, t1, r6, b1)
    }
}
