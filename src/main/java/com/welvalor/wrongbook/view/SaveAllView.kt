/*
 * Builds a fixed-size bottom panel for stepping through wrong questions and saving them all. Its
 * top row is either the previous and next buttons with a progress bar between them, or a single
 * centred hint when `hint` is visible. Its bottom row holds the batch-setting toggle and the save
 * button. `onMeasure` sizes the progress fill from `index` and `sum`. `onLayout` then places the
 * children in a fixed order, because the bar is centred on `syt` and the toggle is centred on
 * `save`, so each must be laid out after the view it is centred on.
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.setPadding
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SaveAllView(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {
    val syt by lazy {//上一题
        AppCompatTextView(context).also {
            it.text = "上一题"
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            it.setTextColor(-10066330)
            it.setPadding(getDp(10))
        }
    }

    val xyt by lazy {//下一题
        AppCompatTextView(context).also {
            it.text = "下一题"
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            it.setTextColor(-16555779)
            it.setPadding(getDp(10))
        }
    }

    /**
     * Track for the progress bar; it is always 470 dp wide, and `jd` is drawn over its left part.
     */
    val jdbj by lazy {//进度背景
        View(context).also {
            it.background = RoundRectDrawable(-1447447, getDp(12f))
        }
    }

    /**
     * The filled part of the progress bar. Its width is recomputed on every measure from `index`
     * and `sum`.
     */
    val jd by lazy {//进度
        AppCompatTextView(context).also {
            it.gravity = Gravity.CENTER
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(16f))
            it.setTextColor(-1)
            it.background = RoundRectDrawable(-16555779, getDp(12f))
        }
    }

    val hint by lazy {//已选择本题相同标签
        AppCompatTextView(context).also {
            it.text = "所有错题已选择本题相同标签"
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            it.setTextColor(Color.BLACK)
            it.setPadding(getDp(10))
            it.visibility = GONE
        }
    }

    val saveAllSelected by lazy {//批量设置
        AppCompatTextView(context).also {
            it.text = "批量设置"
            it.gravity = Gravity.CENTER_VERTICAL
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            it.setTextColor(-10066330)
            it.setPadding(getDp(10))
            ResourcesCompat.getDrawable(
                it.resources, R.drawable.selector_core_circle_sure, null
            )?.also { drawable ->
                it.compoundDrawablePadding = getDp(14)
                // `setCompoundDrawables` uses the drawable's own bounds, so without this the icon
                // would have empty bounds and not show. If the resource yields null, the text is
                // shown with no icon.
                drawable.setBounds(0, getDp(0), getDp(32), getDp(32))
                it.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    /**
     * `index` and `sum` are only read in `onMeasure`, so after changing them the caller must
     * request a layout to update the fill width.
     */
    var index = 1
    var sum = 3//总数

    val save by lazy {
        MyTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            it.setTextColor(-1)
            it.backgroundPaint.color = -7555073
            it.paint.isFakeBoldText = true
            it.setRadii(getDp(8f))
            it.gravity = Gravity.CENTER
            it.text = "保存所有错题"
        }
    }

    /**
     * Touching each lazy property here creates every child at construction. Add order is draw
     * order, so `jd` paints on top of `jdbj`.
     */
    init {
        setBackgroundColor(-1)
        addView(syt)
        addView(xyt)
        addView(jdbj)
        addView(jd)
        addView(hint)
        addView(saveAllSelected)
        addView(save)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        jdbj.setLayoutParams(getDp(470), getDp(24))
        // The fill width is index / sum of 470 dp. For example, index 1 and sum 3 give about
        // 156.7, which `toInt` truncates after `getDp` scales it.
        jd.setLayoutParams(getDp(index * 1f / sum * 470).toInt(), getDp(24))
        save.setLayoutParams(getDp(384), getDp(70))
        // Children are measured only after their layout params are set, so the fixed sizes above
        // apply. `hint` is skipped while it is GONE.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored; the panel is always 720 × 210 dp.
        setMeasuredDimension(getDp(720), getDp(210))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var ageTop = getDp(16)
        var ageBottom = ageTop + syt.measuredHeight
        var ageLeft = getDp(26)
        var ageRight = ageLeft + syt.measuredWidth
        // When the hint is visible it takes the top row alone, centred horizontally, and the
        // buttons and bar are not laid out in this pass.
        if (hint.visibility == VISIBLE) {
            ageTop = getDp(16)
            ageBottom = ageTop + hint.measuredHeight
            ageLeft = (measuredWidth - hint.measuredWidth) / 2
            ageRight = ageLeft + hint.measuredWidth
            hint.layout(ageLeft, ageTop, ageRight, ageBottom)
        } else {
            syt.layout(ageLeft, ageTop, ageRight, ageBottom)

            ageRight = measuredWidth - getDp(26)
            ageLeft = ageRight - xyt.measuredWidth
            xyt.layout(ageLeft, ageTop, ageRight, ageBottom)

            // Uses `syt.top`, so `syt` must already be laid out above. This centres the 24 dp bar
            // vertically on the previous-question button.
            ageTop = syt.top + (syt.measuredHeight - jdbj.measuredHeight) / 2
            ageBottom = ageTop + jdbj.measuredHeight
            ageLeft = (measuredWidth - jdbj.measuredWidth) / 2
            ageRight = ageLeft + jdbj.measuredWidth
            jdbj.layout(ageLeft, ageTop, ageRight, ageBottom)
            // The fill shares the track's left edge and vertical span, so it grows from left to
            // right.
            jd.layout(ageLeft, ageTop, ageLeft + jd.measuredWidth, ageBottom)
        }

        // The save button sits 36 dp from the bottom and right edges, so its top is 210 − 36 − 70
        // = 104 dp.
        ageBottom = measuredHeight - getDp(36)
        ageTop = ageBottom - save.measuredHeight
        ageRight = measuredWidth - getDp(36)
        ageLeft = ageRight - save.measuredWidth
        save.layout(ageLeft, ageTop, ageRight, ageBottom)

        // Reads `save.top`, so this step must follow `save.layout`. It centres the toggle
        // vertically on the save button, 26 dp from the left edge.
        ageTop = save.top + (save.measuredHeight - saveAllSelected.measuredHeight) / 2
        ageBottom = ageTop + saveAllSelected.measuredHeight
        ageLeft = getDp(26)
        ageRight = ageLeft + saveAllSelected.measuredWidth
        saveAllSelected.layout(ageLeft, ageTop, ageRight, ageBottom)
    }
}
