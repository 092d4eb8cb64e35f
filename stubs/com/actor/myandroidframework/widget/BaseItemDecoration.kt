/*
 * Replacement for MyAndroidFrameWork's BaseItemDecoration, written from its caller
 * activity/CustomReviewActivity.kt (BaseItemDecoration(spacing, spacing) on a RecyclerView):
 * puts horizontalSpacing between columns and verticalSpacing between rows, with no spacing at the
 * outer edges. For a GridLayoutManager every column keeps the same width; for a
 * LinearLayoutManager the spacing goes between neighbours along its orientation.
 */
package com.actor.myandroidframework.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class BaseItemDecoration(
    private val horizontalSpacing: Float,
    private val verticalSpacing: Float,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = lm.spanCount
                val lookup = lm.spanSizeLookup
                val column = lookup.getSpanIndex(position, spanCount)
                val row = lookup.getSpanGroupIndex(position, spanCount)
                if (lm.orientation == RecyclerView.VERTICAL) {
                    outRect.left = (column * horizontalSpacing / spanCount).toInt()
                    outRect.right = (horizontalSpacing - (column + 1) * horizontalSpacing / spanCount).toInt()
                    outRect.top = if (row > 0) verticalSpacing.toInt() else 0
                } else {
                    outRect.top = (column * verticalSpacing / spanCount).toInt()
                    outRect.bottom = (verticalSpacing - (column + 1) * verticalSpacing / spanCount).toInt()
                    outRect.left = if (row > 0) horizontalSpacing.toInt() else 0
                }
            }
            is LinearLayoutManager -> {
                if (position == 0) return
                if (lm.orientation == RecyclerView.VERTICAL) outRect.top = verticalSpacing.toInt()
                else outRect.left = horizontalSpacing.toInt()
            }
            else -> {}
        }
    }
}
