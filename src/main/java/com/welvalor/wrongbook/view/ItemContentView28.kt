/*
 * Builds a white rounded card with a header row and, below it, either a block of text or a stack
 * of up to three pictures. The header puts `title` at the left; `des`, `state` and `progress` sit
 * on the same row, each centred vertically on `title`. The visibility of `content` picks the body.
 * When `content` is VISIBLE, only `content` is sized into the height. Otherwise `picture`, plus
 * `picture2` and `picture3` when they are VISIBLE, are stacked. Callers must set these
 * visibilities before a layout pass, because `onMeasure` and `onLayout` both branch on them.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class ItemContentView28 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	ViewGroup(context, attrs) {

	/**
	 * Everything else in the header is positioned from this view. Its top sits getDp(18) down, and
	 * the other header views are centred on its measured height.
	 */
	val title by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
			setTextColor(0xff296cd6.toInt())
		}
	}

	val des by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
			setTextColor(0xff999999.toInt())
		}
	}

    val state by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xff296cd6.toInt())
        }
    }

	/**
	 * Starts at 0. It is placed flush to the right margin, and `state` is placed relative to its
	 * left edge.
	 */
	val progress by lazy {
		ProgressView(context).apply {
            this.progress = 0
        }
	}

	val content by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
			setTextColor(0xff999999.toInt())
		}
	}

	val picture by lazy {
		MyImageView7(context)
	}

    /**
     * Starts GONE. It gets layout params, adds to the height and is laid out only after a caller
     * makes it VISIBLE. The same holds for `picture3`.
     */
    val picture2 by lazy {
        MyImageView7(context).apply {
            visibility = GONE
        }
    }

    val picture3 by lazy {
        MyImageView7(context).apply {
            visibility = GONE
        }
    }

	init {
		addView(title)
		addView(des)
        addView(progress)
        addView(state)
		addView(content)
		addView(picture)
        addView(picture2)
        addView(picture3)
	}

	/**
	 * Fills the rounded background that `dispatchDraw` paints behind the children.
	 */
	private val paint by lazy {
		Paint().apply {
			isAntiAlias = true
			isDither = true
			color = 0xffffffff.toInt()
		}
	}

	private val path = Path()
	private val radius = getDp(10f)
	/**
	 * `addRoundRect` takes eight values here, an x and a y radius for each of the four corners, so
	 * every corner gets the same rounding.
	 */
	private val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

	@SuppressLint("DrawAllocation")
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Widths are assigned before `measureChildren`, so the children are measured with these
		// params. For example, if widthSize is 750 and getDp(46) is 46, then `content` and
		// `picture` both get 658.
		val widthSize = ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
		setLayoutParams(content, widthSize - getDp(46) - getDp(46), ViewGroup.LayoutParams.WRAP_CONTENT)
		setLayoutParams(picture, widthSize - getDp(46) - getDp(46), ViewGroup.LayoutParams.WRAP_CONTENT)
        if (picture2.visibility == VISIBLE) {
            setLayoutParams(picture2, widthSize - getDp(40) - getDp(40), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
		if (picture3.visibility == VISIBLE) {
			setLayoutParams(picture3, widthSize - getDp(40) - getDp(40), ViewGroup.LayoutParams.WRAP_CONTENT)
		}
		measureChildren(widthMeasureSpec, heightMeasureSpec)
		// Picture branch, for example: a title of 40 and a picture of 300 give 18+40+18+300+30 =
		// 406. Each visible extra picture adds 10 plus its own height.
		if (content.visibility != VISIBLE) {
            var totalHeight = getDp(18) + title.measuredHeight + getDp(18) + picture.measuredHeight + getDp(30)
            if (picture2.visibility == VISIBLE) {
                totalHeight += getDp(10) + picture2.measuredHeight
            }
			if (picture3.visibility == VISIBLE) {
				totalHeight += getDp(10) + picture3.measuredHeight
			}
			setMeasuredDimension(widthSize, totalHeight)
		} else {
			setMeasuredDimension(
				widthSize,
				getDp(18) + title.measuredHeight + getDp(18) + content.measuredHeight + getDp(30)
			)
		}
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // title
		title.layout(
			getDp(46),
			getDp(18),
			getDp(46) + title.measuredWidth,
			getDp(18) + title.measuredHeight
		)
		// `des` uses a fixed x of getDp(362) and is centred on `title`. For example, a title 40
		// high at top 18 and a des 30 high give a top of 18 + (40-30)/2 = 23.
		des.layout(
			getDp(362),
			title.top + (title.measuredHeight - des.measuredHeight) / 2,
			getDp(362) + des.measuredWidth,
			title.top + (title.measuredHeight - des.measuredHeight) / 2 + des.measuredHeight
		)
        progress.layout(
            measuredWidth - getDp(58) - progress.measuredWidth,
            title.top + (title.measuredHeight - progress.measuredHeight) / 2,
            measuredWidth - getDp(58),
            title.top + (title.measuredHeight - progress.measuredHeight) / 2+ progress.measuredHeight,
        )
        // Must follow `progress.layout`, because `state` ends getDp(10) left of `progress.left`.
        state.layout(
            progress.left - getDp(10) - state.measuredWidth,
            title.top + (title.measuredHeight - state.measuredHeight) / 2,
            progress.left - getDp(10),
            title.top + (title.measuredHeight - state.measuredHeight) / 2+ state.measuredHeight,
        )

		// content
		if (content.visibility != VISIBLE) {
			// Centred horizontally: left = (width - pictureWidth)/2.
			picture.layout(
				(measuredWidth - picture.measuredWidth) / 2,
				title.bottom + getDp(18),
				(measuredWidth - picture.measuredWidth) / 2 + picture.measuredWidth,
				title.bottom + getDp(18) + picture.measuredHeight
			)

            // The extra pictures are left-aligned at getDp(40) and stacked with a 10 gap.
            // `picture3` is positioned from `picture2.bottom`.
            if (picture2.visibility == VISIBLE) {
                picture2.layout(
                    getDp(40),
                    picture.bottom + getDp(10),
                    getDp(40) + picture2.measuredWidth,
                    picture.bottom + getDp(10) + picture2.measuredHeight
                )
            }
			if (picture3.visibility == VISIBLE) {
				picture3.layout(
					getDp(40),
					picture2.bottom + getDp(10),
					getDp(40) + picture3.measuredWidth,
					picture2.bottom + getDp(10) + picture3.measuredHeight
				)
			}
		} else {
			content.layout(
				getDp(46),
				title.bottom + getDp(18),
				getDp(46) + content.measuredWidth,
				title.bottom + getDp(18) + content.measuredHeight
			)
		}
	}

	/**
	 * The path is reset on every draw so shapes don't pile up. The fill is inset getDp(12f) on
	 * each side and spans the full height. It is drawn before `super.dispatchDraw`, so the
	 * children appear on top.
	 */
	override fun dispatchDraw(canvas: Canvas?) {
		path.reset()
		path.addRoundRect(
			getDp(12f),
			0f,
			measuredWidth.toFloat() - getDp(12f),
			measuredHeight.toFloat(),
			radii, Path.Direction.CW
		)
		canvas?.drawPath(path, paint)
		super.dispatchDraw(canvas)
	}
}
