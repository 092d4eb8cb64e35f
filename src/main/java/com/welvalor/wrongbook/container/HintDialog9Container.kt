/*
 * Builds a dialog card on a drawable background, with a white circular close icon, a message text,
 * and two pill-shaped buttons. One button is outlined and one is filled. The children are created
 * lazily and added in init. Their sizes are fixed in onMeasure from the parent's measure spec.
 * onLayout places close in the top-right corner and the two buttons on a shared bottom row.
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
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class HintDialog9Container constructor(
	context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
	val close by lazy {
		AppCompatImageView(context).apply {
			setImageResource(R.drawable.icon_close_white_circle)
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
		BorderTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
			setTextColor(0xff333333.toInt())
			// A colour of 0 is fully transparent, so cancel shows only its dark border. Sure, by
			// contrast, is filled dark with white text.
			backgroundPaint.color = 0
			backgroundBorderPaint.color = 0xff333333.toInt()
			backgroundBorderPaint.strokeWidth = 2f.dp
			border = 1f.dp
			radii = 32f.dp
			gravity = Gravity.CENTER
		}
	}
	val sure by lazy {
		BorderTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
			setTextColor(0xffffffff.toInt())
			backgroundPaint.color = 0xff333333.toInt()
			backgroundBorderPaint.color = 0xff333333.toInt()
			backgroundBorderPaint.strokeWidth = 2f.dp
			border = 1f.dp
			radii = 32f.dp
			gravity = Gravity.CENTER
		}
	}
	private val line by lazy {
		View(context).apply {
			setBackgroundColor(0xffffffff.toInt())
		}
	}
	private val line2 by lazy {
		View(context).apply {
			setBackgroundColor(0xffffffff.toInt())
		}
	}

	init {
		isClickable = true
		setBackgroundResource(R.drawable.bg_pay_vip_hint_exit)
		addView(content)
		addView(cancel)
		addView(sure)
		addView(line)
		addView(line2)
		// Close is added last so that it draws above every other child.
		addView(close)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// This runs first so that measuredWidth is known before line's width is set from it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		content.setLayoutParams(420.dp, -2)
		cancel.setLayoutParams(194.dp, 64.dp)
		sure.setLayoutParams(194.dp, 64.dp)
		close.setLayoutParams(52.dp, 52.dp)
		line.setLayoutParams(measuredWidth, 2.dp)
		line2.setLayoutParams(2.dp, 80.dp)
		measureChildren(widthMeasureSpec, heightMeasureSpec)
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		var l2: Int
		var t2: Int
		var r2: Int
		var b2: Int
		// Close is inset 28dp from both the top edge and the right edge.
		l2 = measuredWidth - 28.dp - close.measuredWidth
		t2 = 28.dp
		r2 = measuredWidth - 28.dp
		b2 = 28.dp + close.measuredHeight
		close.layout(l2, t2, r2, b2)
		// Content is centred horizontally and vertically between close and the buttons.
		l2 = (measuredWidth - content.measuredWidth) / 2
		t2 = b2 + (measuredHeight - 42.dp - cancel.measuredHeight - b2 - content.measuredHeight) / 2
		content.layout(l2, t2, l2 + content.measuredWidth, t2 + content.measuredHeight)
		l2 = 50.dp
		// Both buttons share a bottom 42dp above the card's edge. Their top is found by
		// subtracting cancel's 64dp height.
		t2 = measuredHeight - 42.dp - cancel.measuredHeight
		r2 = l2 + cancel.measuredWidth
		b2 = measuredHeight - 42.dp
		cancel.layout(l2, t2, r2, b2)
		// Sure mirrors cancel with a 50dp right inset. For a 500dp card, cancel covers 50–244 and
		// sure covers 256–450, leaving a 12dp gap.
		l2 = measuredWidth - 50.dp - sure.measuredWidth
		t2 = measuredHeight - 42.dp - cancel.measuredHeight
		r2 = measuredWidth - 50.dp
		b2 = measuredHeight - 42.dp
		sure.layout(l2, t2, r2, b2)
	}
}
