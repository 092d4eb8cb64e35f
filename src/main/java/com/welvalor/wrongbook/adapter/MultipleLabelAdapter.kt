/*
 * Renders Content labels as rounded pill chips in a flex-wrapped RecyclerView and passes the
 * tapped label to a lambda. Each holder builds and styles its BorderTextView12 once. On bind,
 * setInfo only swaps the text and colours based on isSelected. The adapter never toggles selection
 * itself, so a change only shows once the caller updates the label and rebinds the row.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView12
import com.xulin.display.extension.dp
import java.util.ArrayList

class MultipleLabelAdapter(
    val contents: ArrayList<Content>,
    val listener: (Content) -> Unit
) : RecyclerView.Adapter<MultipleLabelAdapter.ContentHolder>() {

    /**
     * The view is made in code, so the layout params set in init are its only sizing: wrap-content
     * width and 68dp height.
     */
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView12(context)) {
        val view: BorderTextView12 by lazy { itemView as BorderTextView12 }

        init {
            itemView.layoutParams =
                FlexboxLayoutManager.LayoutParams(-2, 68.dp).apply {
                    marginEnd = 30.dp
                    bottomMargin = 8.dp
                    topMargin = 8.dp
                }

            view.setPadding(
                40.dp,
                0,
                40.dp,
                0
            )
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            // A radius of 34dp is half the 68dp height, which makes both ends of the chip fully
            // round.
            view.setRadii(34f.dp)
            view.backgroundBorderPaint.strokeWidth = 2f.dp
            view.setBorder(1f.dp)
            view.gravity = Gravity.CENTER
        }

        /**
         * This block runs after the styling block above. The position is read at click time, so a
         * recycled holder reports the label it currently shows.
         */
        init {
            view.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener(contents[position])
            }
        }

        fun setInfo(label: Content) {
            view.text = label.des
            // Both branches give fill and border the same colour, so the 1dp border blends into
            // the fill in either state.
            if (label.isSelected) {
                view.setTextColor(Color.WHITE)
                view.backgroundPaint.color = "#FF296CD6".toColorInt()
                view.backgroundBorderPaint.color = "#FF296CD6".toColorInt()
            } else {
                view.setTextColor("#FF666666".toColorInt())
                view.backgroundPaint.color = "#FFCCCCCC".toColorInt()
                view.backgroundBorderPaint.color = "#FFCCCCCC".toColorInt()
            }
        }
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val label = contents[position]
        holder.setInfo(label)
    }
}
