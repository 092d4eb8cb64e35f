/*
 * Lists Content9 entries with a paging row: content.types gives each position's view type,
 * content.items its data and content.size the row count. Type 6 rows show the name, id and type of
 * a Content9.Content. Type 0 rows show a String through the shared EmptyContentHolder. The type 1
 * loading row clears content.loading and calls more() the first time it is bound after the flag is
 * set.
 */
package com.welvalor.wrongbook.adapter

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content9
import com.welvalor.wrongbook.common.holder.EmptyContentHolder
import com.welvalor.wrongbook.common.holder.EmptyHolder
import com.welvalor.wrongbook.common.holder.LoadingHolder
import com.welvalor.wrongbook.view.ItemContentView20
import com.xulin.display.extension.getDp

class ContentAdapter12(val content: Content9, private val more: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        return content.types[position]
    }

    override fun getItemCount(): Int {
        return content.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> EmptyContentHolder(parent)
            1 -> LoadingHolder(parent)
            6 -> ContentHolder(parent)
            else -> EmptyHolder(parent)
        }
    }

    /**
     * A type-6 position must hold a Content9.Content and a type-0 position a String, or the cast
     * throws; EmptyHolder rows for other codes receive nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentHolder) {
            holder.setInfo(content.items[position] as Content9.Content)
        } else if (holder is LoadingHolder) {
            if (content.loading) {
                content.loading = false
                more()
                holder.view.loading = true
            } else holder.view.loading = false
        } else if (holder is EmptyContentHolder) {
            holder.setInfo(content.items[position] as String)
        }
    }

    /**
     * Nested rather than inner because it needs nothing from the adapter; rows size to their
     * content with a top gap from getDp(14).
     */
    class ContentHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ItemContentView20(parent.context)) {
        val view: ItemContentView20 by lazy {
            itemView as ItemContentView20
        }

        init {
            val params = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.topMargin = getDp(14)
            view.layoutParams = params
        }

        fun setInfo(content: Content9.Content) {
            view.name.text = content.name
            view.id2.text = content.id
            view.type.text = content.type
        }
    }
}
