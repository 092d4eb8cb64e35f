/*
 * Shows a list of Content10 items as ItemContentView29 rows, each with its description and a buy
 * marker that follows the item's buy flag. Rows are read straight from the list given to the
 * constructor, and a tapped row's item is passed to the Listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content10
import com.welvalor.wrongbook.view.ItemContentView29
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter18(
    private val contents: ArrayList<Content10>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter18.ContentHolder>() {

    interface Listener {
        fun onContentClick(content: Content10)
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]

        holder.setInfo(content)

        // A new click listener is set on every bind and captures this bind's position, so the tap
        // reports the item at that position.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView29(context)) {

        /**
         * The cast always succeeds because the holder is always built around an ItemContentView29.
         */
        val view by lazy { itemView as ItemContentView29 }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            ).apply {
                topMargin = 10.dp
                bottomMargin = 10.dp
                marginStart = 12.dp
            }
        }

        fun setInfo(content: Content10) {
            view.des.text = content.des

            // INVISIBLE rather than GONE keeps the marker's space, so the row lays out the same
            // whether or not the item is bought.
            if (content.buy) {
                view.buy.visibility = View.VISIBLE
            } else {
                view.buy.visibility = View.INVISIBLE
            }
        }
    }
}
