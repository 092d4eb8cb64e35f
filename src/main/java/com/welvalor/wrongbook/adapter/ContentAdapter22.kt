/*
 * Shows a list of Content14 items, each in an ItemContentView33 with its description and a marker
 * that is visible only when buy is true. The adapter creates the holders, binds each item through
 * ContentHolder.setInfo, and passes a tap on a row to Listener.onContentClick with that row's
 * item.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.bean.Content14
import com.welvalor.wrongbook.view.ItemContentView33
import com.xulin.display.extension.dp

import java.util.ArrayList

class ContentAdapter22(private val contents: ArrayList<Content14>, private val listener: Listener) : RecyclerView.Adapter<ContentAdapter22.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
        // The click listener is replaced on every bind and looks up the item at the position
        // captured for this bind.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView33(context)) {
        val view: ItemContentView33 by lazy { itemView as ItemContentView33 }

        init {
            ViewGroup.MarginLayoutParams(-2, -2).apply {
                topMargin = 10.dp
                bottomMargin = 10.dp
                marginStart = 12.dp
            }.let {
                view.layoutParams = it
            }
        }

        fun setInfo(content: Content14) {
            view.des.text = content.des
            if (content.buy) {
                view.buy.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
                // not buy is set.
                view.buy.visibility = View.INVISIBLE
            }
        }
    }

    interface Listener {
        fun onContentClick(content: Content14)
    }
}
