/*
 * Draws a row of count circular dots, with the dot at selectedIndex in selectColor and the rest in
 * normalColor. Both fields are plain vars, read only in getItemCount and onBindViewHolder, so
 * after changing them the caller must notify the adapter before the dots redraw.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import com.xulin.drawable.CircleDrawable

class IndicatorAdapter(
    val selectColor: Int = Color.WHITE,
    val normalColor: Int = 0xffe0e0e0.toInt(),
    val size: Int = 14.dp,
    val margin: Int = 6.dp
) : RecyclerView.Adapter<IndicatorAdapter.IndicatorHolder>() {
    var selectedIndex = 0

    var count = 0

    inner class IndicatorHolder(context: Context) : RecyclerView.ViewHolder(View(context)) {
        init {
            itemView.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
                // Half the margin goes on each side, so neighbouring dots are a full margin apart.
                // For example, a margin of 6 px puts 3 px on each side and 6 px between dots.
                marginStart = margin / 2
                marginEnd = margin / 2
                bottomMargin = margin
            }
            // The selected state must come first, because StateListDrawable uses the first state
            // that matches, and the empty state set matches every state.
            itemView.background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), CircleDrawable(selectColor))
                addState(intArrayOf(), CircleDrawable(normalColor))
            }
        }
    }

    override fun getItemCount(): Int {
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorHolder {
        return IndicatorHolder(parent.context)
    }

    override fun onBindViewHolder(holder: IndicatorHolder, position: Int) {
        // Setting isSelected switches the background between the two circles.
        holder.itemView.isSelected = selectedIndex == position
    }
}
