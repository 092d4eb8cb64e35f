/*
 * Builds a single question card as a custom ViewGroup with fixed pixel geometry. At the top is a
 * three-tab bar, optionally with a delete button beside it. Below that is a row of match labels,
 * followed by optional sections stacked vertically: text, problem content, up to three pictures
 * and a capture button. onMeasure sets each child's size from whether delete is visible, then sums
 * the heights of visible sections. onLayout repeats the same decisions and the same gaps, so the
 * two methods must change together.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ProblemView(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Rounded strip under the three tabs; it is sized to exactly their combined width, so the tabs
     * cover it edge to edge.
     */
    private val line by lazy { View(context).apply { background = RoundRectDrawable(0xFFEEEEEE.toInt(), 10f.dp) } }

    /**
     * The only tab that starts selected with a filled background; the other two have no
     * background, so the strip shows through behind them.
     */
    val writeLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = "去手写"
            isSelected = true
            // Only the left corners are rounded
            background = RoundRectDrawable(
                0xFF0360FD.toInt(),
                floatArrayOf(10f.dp, 10f.dp, 0f, 0f, 0f, 0f, 10f.dp, 10f.dp)
            )
        }
    }

    val sourceLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            text = "原图"
            isSelected = false
            background = null
        }
    }

    val identifyLabel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
            text = "识别"
            isSelected = false
            background = null
        }
    }

    /**
     * Starts GONE; its visibility decides the tab bar width and position in both onMeasure and
     * onLayout.
     */
    val delete by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF0360FD.toInt())
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            text = "删除该题"
            visibility = View.GONE
        }
    }

    private val labelTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "原图匹配："
        }
    }

    /**
     * Horizontal list whose 12dp left padding, with clipToPadding off, lets items scroll into the
     * padding while the first item rests 12dp in from the list's left edge.
     */
    val label by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            clipToPadding = false
            setPadding(12.dp, 12.dp, 0, 0)
        }
    }

    /**
     * Optional section, hidden by default; when visible it adds its height plus a 20dp gap to the
     * card.
     */
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xFF999999.toInt())
            visibility = View.GONE
        }
    }

    /**
     * Optional section like text, stacked directly below it with the same 20dp gap.
     */
    val problem by lazy {
        ProblemContentView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Visible by default, unlike picture2 and picture3, which stack below it with 10dp gaps only
     * when shown.
     */
    val picture by lazy {
        PictureView(context)
    }

    val picture2 by lazy {
        PictureView(context).apply {
            visibility = View.GONE
        }
    }

    val picture3 by lazy {
        PictureView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Centred at the bottom, 28dp below the last visible section.
     */
    val capture by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_rephotograph)
        }
    }

    /**
     * Adding every child here forces each lazy property to be created at construction. Add order
     * sets drawing order, so the strip draws beneath the tabs.
     */
    init {
        setBackgroundColor(Color.WHITE)

        addView(line)
        addView(writeLabel)
        addView(sourceLabel)
        addView(identifyLabel)
        addView(delete)
        addView(labelTitle)
        addView(label)
        addView(text)
        addView(problem)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(capture)
    }

    /**
     * Sizes the children, lets measureChildren measure them (it skips GONE ones), then builds the
     * height from a fixed base plus each visible section and its gap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The tab bar is narrower when the delete button is shown beside it
        if (delete.visibility == View.VISIBLE) {
            // 522 is 3 × 174, leaving room on the right for delete; without it the bar widens to 3
            // × 218 = 654.
            line.setLayoutParams(522.dp, 52.dp)
            writeLabel.setLayoutParams(174.dp, 52.dp)
            sourceLabel.setLayoutParams(174.dp, 52.dp)
            identifyLabel.setLayoutParams(174.dp, 52.dp)
        } else {
            line.setLayoutParams(654.dp, 52.dp)
            writeLabel.setLayoutParams(218.dp, 52.dp)
            sourceLabel.setLayoutParams(218.dp, 52.dp)
            identifyLabel.setLayoutParams(218.dp, 52.dp)
        }
        // The title and the match list share a 76dp row below the tab bar.
        labelTitle.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 76.dp)
        label.setLayoutParams(width - 154.dp + 12.dp, 76.dp)
        // Text and problem are 132dp narrower than the card; placed at x = 46dp, this leaves 86dp
        // on the right.
        text.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        problem.setLayoutParams(width - 46.dp - 46.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        capture.setLayoutParams(376.dp, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Must follow the size assignments above, because children are measured against their
        // layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The base height covers the tab bar and the match row before any optional section is
        // added.
        var height = 180.dp
        // Each gap added here must equal the gap onLayout inserts, or the last section is clipped
        // or leaves empty space.
        if (text.visibility == View.VISIBLE) {
            height += 20.dp + text.measuredHeight
        }
        if (problem.visibility == View.VISIBLE) {
            height += 20.dp + problem.measuredHeight
        }
        if (picture.visibility == View.VISIBLE) {
            height += 20.dp + picture.measuredHeight
        }
        if (picture2.visibility == View.VISIBLE) {
            height += 10.dp + picture2.measuredHeight
        }
        if (picture3.visibility == View.VISIBLE) {
            height += 10.dp + picture3.measuredHeight
        }
        if (capture.visibility == View.VISIBLE) {
            height += 28.dp + capture.measuredHeight
        }
        // Bottom padding below the last visible section.
        height += 10.dp
        setMeasuredDimension(width, height)
    }

    /**
     * Lays children out top to bottom. top is reset from the previous bottom before each optional
     * section, so a GONE section adds nothing and the next visible one sits right below the last
     * placed view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 18.dp
        var bottom = top + line.measuredHeight
        // With delete visible the bar is pinned at 32dp from the left; otherwise it is centred.
        // For example, a 750dp card gives (750 − 654) / 2 = 48dp.
        var left = if (delete.visibility == View.VISIBLE) 32.dp else (measuredWidth - line.measuredWidth) / 2
        var right = left + line.measuredWidth
        line.layout(left, top, right, bottom)
        // Tabs are placed edge to edge from the strip's left edge. With delete visible, writeLabel
        // spans 32–206dp, sourceLabel 206–380dp and identifyLabel 380–554dp.
        left += writeLabel.measuredWidth
        writeLabel.layout(left - writeLabel.measuredWidth, top, left, bottom)
        right = left + sourceLabel.measuredWidth
        sourceLabel.layout(left, top, right, bottom)
        left = right + identifyLabel.measuredWidth
        identifyLabel.layout(right, top, left, bottom)
        if (delete.visibility == View.VISIBLE) {
            // Centres delete vertically on the tab bar and right-aligns it 20dp from the card's
            // edge.
            top = line.top + (line.measuredHeight - delete.measuredHeight) / 2
            bottom = top + delete.measuredHeight
            left = measuredWidth - 20.dp - delete.measuredWidth
            right = left + delete.measuredWidth
            delete.layout(left, top, right, bottom)
        }
        // 12dp below the tab bar, matching the row that onMeasure counts in the base height.
        top = writeLabel.bottom + 12.dp
        bottom = top + labelTitle.measuredHeight
        left = 30.dp
        right = left + labelTitle.measuredWidth
        labelTitle.layout(left, top, right, bottom)
        top = writeLabel.bottom + 12.dp
        bottom = top + label.measuredHeight
        // Starts 12dp left of 154dp, so the list's 12dp padding puts its first item at 154dp.
        left = 154.dp - 12.dp
        right = left + label.measuredWidth
        label.layout(left, top, right, bottom)
        // This bottom is the match row's bottom, so the first visible optional section starts from
        // there.
        top = bottom
        if (text.visibility == View.VISIBLE) {
            top += 20.dp
            bottom = top + text.measuredHeight
            left = 46.dp
            right = left + text.measuredWidth
            text.layout(left, top, right, bottom)
        }
        top = bottom
        if (problem.visibility == View.VISIBLE) {
            top += 20.dp
            bottom = top + problem.measuredHeight
            left = 46.dp
            right = left + problem.measuredWidth
            problem.layout(left, top, right, bottom)
        }
        top = bottom
        if (picture.visibility == View.VISIBLE) {
            top += 20.dp
            bottom = top + picture.measuredHeight
            // Pictures start at the card's left edge, with no inset.
            left = 0
            right = left + picture.measuredWidth
            picture.layout(left, top, right, bottom)
        }
        top = bottom
        if (picture2.visibility == View.VISIBLE) {
            top += 10.dp
            bottom = top + picture2.measuredHeight
            left = 0
            right = left + picture2.measuredWidth
            picture2.layout(left, top, right, bottom)
        }
        top = bottom
        if (picture3.visibility == View.VISIBLE) {
            top += 10.dp
            bottom = top + picture3.measuredHeight
            left = 0
            right = left + picture3.measuredWidth
            picture3.layout(left, top, right, bottom)
        }
        top = bottom
        if (capture.visibility == View.VISIBLE) {
            top += 28.dp
            bottom = top + capture.measuredHeight
            // Horizontally centred. For example, a 750dp card gives (750 − 376) / 2 = 187dp.
            left = (measuredWidth - capture.measuredWidth) / 2
            right = left + capture.measuredWidth
            capture.layout(left, top, right, bottom)
        }
    }
}
