/*
 * Shows a list of Content13 items as ItemContentView32 rows, each with its description and a buy
 * marker driven by the item's buy flag. The adapter reads the list passed in and forwards a tapped
 * row's item to the Listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content13
import com.welvalor.wrongbook.view.ItemContentView32
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter21(
    private val contents: ArrayList<Content13>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter21.ContentHolder>() {

    interface Listener {
        fun onContentClick(content: Content13)
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]

        holder.setInfo(content)

        // A fresh click listener is attached on each bind and captures this bind's position, so a
        // tap reports the item at that position.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView32(context)) {

        /**
         * The cast always succeeds because the holder is always constructed around an
         * ItemContentView32.
         */
        val view by lazy { itemView as ItemContentView32 }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            ).apply {
                topMargin = 10.dp
                bottomMargin = 10.dp
                marginStart = 12.dp
            }
        }

        fun setInfo(content: Content13) {
            view.des.text = content.des

            // INVISIBLE instead of GONE keeps the marker's space, so rows lay out alike whether or
            // not the item is bought.
            if (content.buy) {
                view.buy.visibility = View.VISIBLE
            } else {
                view.buy.visibility = View.INVISIBLE
            }
        }
    }
}
