/*
 * Shows a list of Content12 items as ItemContentView31 rows, each with its description and a buy
 * marker that follows the item's buy flag. Items come from the constructor's list, and a tapped
 * row's item is forwarded to the Listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content12
import com.welvalor.wrongbook.view.ItemContentView31
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter20(
    private val contents: ArrayList<Content12>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter20.ContentHolder>() {

    interface Listener {
        fun onContentClick(content: Content12)
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]

        holder.setInfo(content)

        // The listener is reset on every bind and captures this bind's position, so a tap reports
        // the item at that position.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView31(context)) {

        /**
         * The cast always succeeds because the holder is always created with an ItemContentView31.
         */
        val view by lazy { itemView as ItemContentView31 }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            ).apply {
                topMargin = 10.dp
                bottomMargin = 10.dp
                marginStart = 12.dp
            }
        }

        fun setInfo(content: Content12) {
            view.des.text = content.des

            // INVISIBLE keeps the marker's space, unlike GONE, so the row's layout does not shift
            // between bought and unbought items.
            if (content.buy) {
                view.buy.visibility = View.VISIBLE
            } else {
                view.buy.visibility = View.INVISIBLE
            }
        }
    }
}
