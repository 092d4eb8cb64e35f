/*
 * Lays out a fixed-geometry white rounded dialog card: a close icon in the top-right corner, a
 * centred message text, and two equal-width text buttons along the bottom edge, split by a
 * horizontal and a vertical divider line. The views are created lazily, added once in init, given
 * fixed sizes in onMeasure and positioned by hand in onLayout. The card's own size comes from its
 * parent. The public close, content, cancel and sure views are left for the caller to fill with
 * text and click listeners.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog8Container constructor(
	context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
	val close by lazy {
		AppCompatImageView(context).apply {
			setImageResource(R.drawable.icon_close_gray4)
			// The 10dp padding on each side leaves the icon a 36dp area inside its 56dp box.
			val padding = 10.dp
			setPadding(padding, padding, padding, padding)
		}
	}
	val content by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
			setTextColor(0xff666666.toInt())
			gravity = Gravity.CENTER
		}
	}
	val cancel by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
			setTextColor(0xff666666.toInt())
			gravity = Gravity.CENTER
		}
	}
	val sure by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
			setTextColor(0xff000000.toInt())
			gravity = Gravity.CENTER
		}
	}
	private val line by lazy {
		View(context).apply {
			setBackgroundColor(0xffDCDCDC.toInt())
		}
	}
	private val line2 by lazy {
		View(context).apply {
			setBackgroundColor(0xffDCDCDC.toInt())
		}
	}

	init {
		// Being clickable makes the card consume taps, so they do not reach the views behind the
		// dialog.
		isClickable = true
		background = RoundRectDrawable(0xffffffff.toInt(), 20f.dp)
		addView(close)
		addView(content)
		addView(cancel)
		addView(sure)
		addView(line)
		addView(line2)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// super.onMeasure must run first because it sets measuredWidth, which line's full-width
		// size reads. The sizes must be set before measureChildren, or the children would be
		// measured with stale sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		close.setLayoutParams(56.dp, 56.dp)
		content.setLayoutParams(440.dp, -2)
		cancel.setLayoutParams(280.dp, 80.dp)
		sure.setLayoutParams(280.dp, 80.dp)
		line.setLayoutParams(measuredWidth, 2.dp)
		line2.setLayoutParams(2.dp, 80.dp)
		measureChildren(widthMeasureSpec, heightMeasureSpec)
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		var l2 = 0
		var t2 = 22.dp
		var r2 = measuredWidth - 18.dp
		var b2 = t2 + close.measuredHeight
		// The close box sits 22dp from the top, with its right edge 18dp in from the right.
		close.layout(r2 - close.measuredWidth, t2, r2, b2)
		t2 = measuredHeight - cancel.measuredHeight
		l2 = 0
		r2 = l2 + cancel.measuredWidth
		b2 = measuredHeight
		cancel.layout(l2, t2, r2, b2)
		l2 = measuredWidth - sure.measuredWidth
		// Sure's top uses cancel's height; both are 80dp, so the two buttons align.
		t2 = measuredHeight - cancel.measuredHeight
		r2 = measuredWidth
		b2 = measuredHeight
		sure.layout(l2, t2, r2, b2)
		l2 = 0
		// The line's bottom is taken from cancel.top, so cancel must be laid out before this step.
		// The line spans the full width just above the buttons.
		b2 = cancel.top
		t2 = b2 - line.measuredHeight
		r2 = l2 + line.measuredWidth
		b2 = cancel.top
		line.layout(l2, t2, r2, b2)
		// The divider's x matches cancel's 280dp width. For a 560dp card, cancel covers 0–280,
		// line2 covers 280–282 and sure covers 280–560.
		l2 = 280.dp
		t2 = measuredHeight - line2.measuredHeight
		r2 = l2 + line2.measuredWidth
		b2 = measuredHeight
		line2.layout(l2, t2, r2, b2)
		l2 = (measuredWidth - content.measuredWidth) / 2
		// Content is centred horizontally with a fixed top at 146dp, so longer text extends
		// downward.
		t2 = 146.dp
		r2 = l2 + content.measuredWidth
		b2 = t2 + content.measuredHeight
		content.layout(l2, t2, r2, b2)
	}
}
