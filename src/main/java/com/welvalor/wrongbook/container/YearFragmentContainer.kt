/*
 * Builds a fixed-height white panel by hand. From top to bottom it holds a divider, a trophy icon
 * with a caption, a sideways-scrolling line chart, three number-and-caption pairs, a second
 * divider, a horizontal title strip and a pager. init builds every lazy child and adds it.
 * onMeasure gives several children fixed sizes and then measures them all. onLayout places each
 * child from the bounds of children placed before it, so the order of the layout calls matters.
 * Callers fill the public chart, add, review, drill, title and content.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.LineChartView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class YearFragmentContainer(
	context: Context,
	attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
	private val line by lazy {
		View(context).apply {
			setBackgroundColor(0xFFECECEC.toInt())
		}
	}
	private val trophyIcon by lazy {
		AppCompatImageView(context).apply {
			setImageResource(R.drawable.ic_home_trophy)
		}
	}
	private val trophyDes by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
			setTextColor(0xFF666666.toInt())
			text = "学习努力值"
		}
	}
	val chart by lazy { LineChartView(context) }
	/**
	 * Wraps chart so that a chart wider than the 494dp window scrolls sideways, with no scrollbar
	 * and no overscroll glow.
	 */
	private val scrollChart by lazy {
		HorizontalScrollView(context).apply {
			isHorizontalScrollBarEnabled = false
			overScrollMode = OVER_SCROLL_NEVER
			addView(chart)
		}
	}
	/**
	 * add, review and drill show "0" until a caller sets their text. Their measured widths decide
	 * where their captions are centred.
	 */
	val add by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
			setTextColor(0xFF000000.toInt())
			text = "0"
		}
	}
	private val addDes by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
			setTextColor(0xFF000000.toInt())
			text = "错误录入"
		}
	}
	val review by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
			setTextColor(0xFF000000.toInt())
			text = "0"
		}
	}
	private val reviewDes by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
			setTextColor(0xFF000000.toInt())
			text = "错题复习"
		}
	}
	val drill by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
			setTextColor(0xFF000000.toInt())
			text = "0"
		}
	}
	private val drillDes by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
			setTextColor(0xFF000000.toInt())
			text = "类似题训练"
		}
	}
	private val line2 by lazy {
		View(context).apply {
			setBackgroundColor(0xFFECECEC.toInt())
		}
	}
	/**
	 * The 24dp left padding with clipToPadding off lets items scroll into the inset instead of
	 * being cut off at it.
	 */
	val title by lazy {
		RecyclerView(context).apply {
			overScrollMode = View.OVER_SCROLL_NEVER
			layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
			setPadding(24.dp, 0, 0, 0)
			clipToPadding = false
		}
	}
	/**
	 * ViewPager2 keeps its pages in an internal RecyclerView at child index 0. Turning off that
	 * view's overscroll removes the edge glow when swiping past the first or last page.
	 */
	val content by lazy {
		ViewPager2(context).apply {
			val child = getChildAt(0)
			if (child is RecyclerView) {
				child.overScrollMode = OVER_SCROLL_NEVER
			}
		}
	}

	/**
	 * Adding the children here builds every lazy view at construction time. Drawing follows this
	 * add order.
	 */
	init {
		setBackgroundColor(0xFFFFFFFF.toInt())
		addView(line)
		addView(trophyIcon)
		addView(trophyDes)
		addView(scrollChart)
		addView(add)
		addView(review)
		addView(drill)
		addView(addDes)
		addView(reviewDes)
		addView(drillDes)
		addView(line2)
		addView(title)
		addView(content)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Height is always 1300dp, whatever heightMeasureSpec asks. Width follows the parent's
		// spec, and measuredWidth must be set here before the full-width params below read it.
		setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 1300.dp)
		line.setLayoutParams(measuredWidth, 4.dp)
		trophyIcon.setLayoutParams(38.dp, 42.dp)
		scrollChart.setLayoutParams(494.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
		line2.setLayoutParams(measuredWidth, 4.dp)
		title.setLayoutParams(measuredWidth, 46.dp)
		content.setLayoutParams(measuredWidth, 462.dp)
		measureChildren(widthMeasureSpec, heightMeasureSpec)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		// Each top is derived from a child placed earlier. For example, trophyIcon's top is
		// line.bottom + 34dp = 24 + 4 + 34 = 62dp.
		line.layout(0, 24.dp, line.measuredWidth, 24.dp + line.measuredHeight)
		trophyIcon.layout(
			32.dp,
			line.bottom + 34.dp,
			32.dp + trophyIcon.measuredWidth,
			line.bottom + 34.dp + trophyIcon.measuredHeight
		)
		// Centres the caption vertically on the icon. With a 42dp icon and a 28dp-tall caption,
		// top = trophyIcon.top + 7dp.
		trophyDes.layout(
			trophyIcon.right + 12.dp,
			trophyIcon.top + (trophyIcon.measuredHeight - trophyDes.measuredHeight) / 2,
			trophyIcon.right + 12.dp + trophyDes.measuredWidth,
			trophyIcon.top + (trophyIcon.measuredHeight - trophyDes.measuredHeight) / 2 + trophyDes.measuredHeight
		)
		// Centres the chart window horizontally, 130dp below the first divider.
		scrollChart.layout(
			(measuredWidth - scrollChart.measuredWidth) / 2,
			line.bottom + 130.dp,
			(measuredWidth - scrollChart.measuredWidth) / 2 + scrollChart.measuredWidth,
			line.bottom + 130.dp + scrollChart.measuredHeight
		)
		add.layout(
			106.dp,
			scrollChart.bottom + 58.dp,
			106.dp + add.measuredWidth,
			scrollChart.bottom + 58.dp + add.measuredHeight
		)
		// review is centred and drill sits 106dp in from the right edge, mirroring add. Both reuse
		// add's top and bottom, so the three numbers share one row.
		review.layout(
			(measuredWidth - review.measuredWidth) / 2,
			add.top,
			(measuredWidth - review.measuredWidth) / 2 + review.measuredWidth,
			add.bottom
		)
		drill.layout(
			measuredWidth - 106.dp - drill.measuredWidth,
			add.top,
			measuredWidth - 106.dp,
			add.bottom
		)
		addDes.layout(
			add.left + (add.measuredWidth - addDes.measuredWidth) / 2,
			add.bottom + 30.dp,
			add.left + (add.measuredWidth - addDes.measuredWidth) / 2 + addDes.measuredWidth,
			add.bottom + 30.dp + addDes.measuredHeight
		)
		// Each caption is centred under its number. Its bottom uses addDes's height, which matches
		// because all three captions share one text size.
		reviewDes.layout(
			review.left + (review.measuredWidth - reviewDes.measuredWidth) / 2,
			add.bottom + 30.dp,
			review.left + (review.measuredWidth - reviewDes.measuredWidth) / 2 + reviewDes.measuredWidth,
			add.bottom + 30.dp + addDes.measuredHeight
		)
		drillDes.layout(
			drill.left + (drill.measuredWidth - drillDes.measuredWidth) / 2,
			add.bottom + 30.dp,
			drill.left + (drill.measuredWidth - drillDes.measuredWidth) / 2 + drillDes.measuredWidth,
			add.bottom + 30.dp + addDes.measuredHeight
		)
		// The spacing of line2 follows addDes.bottom alone.
		line2.layout(
			0,
			addDes.bottom + 36.dp,
			line2.measuredWidth,
			addDes.bottom + 36.dp + line2.measuredHeight
		)
		title.layout(
			0,
			line2.bottom + 38.dp,
			line2.measuredWidth,
			line2.bottom + 38.dp + title.measuredHeight
		)
		// content is pinned to the bottom edge, so its top = 1300dp − 462dp = 838dp. This does not
		// depend on where title ends.
		content.layout(
			0,
			measuredHeight - content.measuredHeight,
			line2.measuredWidth,
			measuredHeight
		)
	}
}
