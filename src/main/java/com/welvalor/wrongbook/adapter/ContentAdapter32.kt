/*
 * Adapts a Content21 list into a RecyclerView that shows read-only problem rows, an empty-content
 * message or a loading row, using the same type-to-holder mapping as the selectable problem list.
 * The loading row triggers more() once each time content.loading is set, and clears the flag
 * before calling it. Problem rows only show their text and have no selection or callbacks.
 */
package com.welvalor.wrongbook.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content21
import com.welvalor.wrongbook.common.holder.EmptyContentHolder
import com.welvalor.wrongbook.common.holder.EmptyHolder
import com.welvalor.wrongbook.common.holder.LoadingHolder
import com.welvalor.wrongbook.view.ItemContentView46

class ContentAdapter32(
    val content: Content21,
    private val more: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * content.types must have an entry for every position up to content.size, or this lookup
     * throws IndexOutOfBoundsException.
     */
    override fun getItemViewType(position: Int): Int {
        return content.types[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> EmptyContentHolder(parent)
            1 -> LoadingHolder(parent)
            7 -> ProblemHolder(parent)
            else -> EmptyHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        return content.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProblemHolder) {
            holder.setInfo(content.items[position] as Content21.Problem)
        } else if (holder is LoadingHolder) {
            if (content.loading) {
                // Clearing the flag first means later rebinds of the loading row only show the
                // loader until the caller sets loading to true again.
                content.loading = false
                more()
                holder.view.loading = true
            } else {
                holder.view.loading = false
            }
        } else if (holder is EmptyContentHolder) {
            holder.setInfo(content.items[position] as String)
        }
    }

    /**
     * The holder is a nested class, not an inner one, because it never touches the adapter's
     * state.
     */
    class ProblemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(ItemContentView46(parent.context)) {

        val view: ItemContentView46 by lazy {
            itemView as ItemContentView46
        }

        init {
            // Both dimensions wrap their content (-2), and unlike the selectable problem card no
            // margins are set.
            val params = ViewGroup.MarginLayoutParams(-2, -2)
            view.layoutParams = params
        }

        fun setInfo(content: Content21.Problem) {
            view.content.text = content.content
        }
    }
}
