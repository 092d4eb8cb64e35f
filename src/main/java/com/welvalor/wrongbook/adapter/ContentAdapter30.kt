/*
 * Adapts a Content19 list into a RecyclerView where each row's holder is picked from the parallel
 * content.types list: a problem card with a toggle button, an empty-content message or a loading
 * row. Binding the loading row while content.loading is true clears the flag and calls more(), so
 * the caller must set loading again before another request can start. Toggling a problem card
 * writes the new state into the Problem itself and reports it through add or remove. content.types
 * and content.items are read by position, so both must have at least content.size entries.
 */
package com.welvalor.wrongbook.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content19
import com.welvalor.wrongbook.common.holder.EmptyContentHolder
import com.welvalor.wrongbook.common.holder.EmptyHolder
import com.welvalor.wrongbook.common.holder.LoadingHolder
import com.welvalor.wrongbook.view.ItemContentView44
import com.welvalor.wrongbook.view.selected
import com.xulin.display.extension.getDp

class ContentAdapter30(
    val content: Content19,
    private val add: (Content19.Problem) -> Unit,
    private val remove: (Content19.Problem) -> Unit,
    private val more: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type comes straight from content.types, so a types list shorter than content.size
     * throws IndexOutOfBoundsException.
     */
    override fun getItemViewType(position: Int): Int {
        return content.types[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0, 1 or 7 gets an EmptyHolder, which onBindViewHolder leaves
        // untouched.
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
            // The cast assumes that every type-7 position holds a Content19.Problem in items, and
            // a mismatch throws ClassCastException.
            holder.setInfo(content.items[position] as Content19.Problem)
        } else if (holder is LoadingHolder) {
            if (content.loading) {
                // The flag is cleared before more() runs, so rebinding the loading row while the
                // request is pending only shows the loader and never calls more() twice.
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
     * The holder is inner so its click listener can reach the adapter's content and the add/remove
     * callbacks.
     */
    inner class ProblemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(ItemContentView44(parent.context)) {

        val view: ItemContentView44 by lazy {
            itemView as ItemContentView44
        }

        init {
            val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(-2, -2)
            params.marginStart = 38.getDp()
            params.topMargin = 12.getDp()
            view.layoutParams = params

            // The listener is attached once per holder and looks up the problem by
            // bindingAdapterPosition when clicked, so it always acts on the row that is currently
            // bound.
            view.button.setOnClickListener {
                // The new state is written to both the button and problem.selected, so a later
                // setInfo on a recycled holder shows the same state.
                val selected = !it.isSelected
                view.button.selected = selected
                val problem = content.items[bindingAdapterPosition] as Content19.Problem
                problem.selected = selected
                if (selected) {
                    add(problem)
                } else {
                    remove(problem)
                }
            }
        }

        /**
         * This parameter hides the adapter's content property, so inside this method content means
         * the problem.
         */
        fun setInfo(content: Content19.Problem) {
            view.content.text = content.content
            view.difficulty.text = content.difficulty
            view.use.text = content.use
            view.type.text = content.type
            view.button.selected = content.selected
        }
    }
}
