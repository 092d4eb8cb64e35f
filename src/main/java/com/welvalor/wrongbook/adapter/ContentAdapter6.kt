/*
 * Renders a tree of Content4 items as nested expandable rows. Each row is a vertical layout
 * holding a title view and a nested RecyclerView. That nested list gets a new ContentAdapter6 over
 * the item's children only while the item is selected. Clicking a title flips isSelected and
 * rebinds the row, which expands or collapses it. Items without children are reported to the
 * Listener. The same Listener is passed down to every level, so a click on a leaf at any depth
 * reaches one callback.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content4
import com.welvalor.wrongbook.view.ItemContentView3
import com.xulin.display.extension.dp

class ContentAdapter6(
    private val contents: ArrayList<Content4>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter6.ContentHolder>() {

    interface Listener {
        fun onContentClick(content: Content4)
    }

    override fun getItemCount(): Int = contents.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }


    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val info = contents[position]
        holder.setInfo(info, listener)
        // Toggles expansion; only items without children are reported to the listener
        holder.title.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val content = contents[position]
            content.isSelected = !content.isSelected
            // Rebinding runs setInfo again, which swaps the child adapter and updates the icon
            // state to match the new flag.
            notifyItemChanged(position)
            if (content.childs.isNullOrEmpty()) {
                listener.onContentClick(content)
            }
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)) {

        private val container: LinearLayoutCompat by lazy { itemView as LinearLayoutCompat }

        val title: ItemContentView3 by lazy { ItemContentView3(context) }

        private val child: RecyclerView by lazy {
            RecyclerView(context).apply { overScrollMode = View.OVER_SCROLL_NEVER }.apply {
                layoutManager = LinearLayoutManager(context)
            }
        }

        fun setInfo(content: Content4, listener: Listener) {
            // A leaf hides the expand icon and shows the point and edit views instead. It is
            // indented by 24 dp only when parentIndex is 0.
            if (content.childs.isNullOrEmpty()) {
                title.icon.visibility = View.INVISIBLE
                title.point.visibility = View.VISIBLE
                title.edit.visibility = View.VISIBLE
                title.layoutParams.let { lps ->
                    if (lps is LinearLayoutCompat.LayoutParams) {
                        lps.marginStart = if (content.parentIndex == 0) 24.dp else 0
                    }
                }
            } else {
                title.icon.visibility = View.VISIBLE
                title.point.visibility = View.INVISIBLE
                title.edit.visibility = View.INVISIBLE
                // The icon's selected state mirrors whether the branch is expanded.
                title.icon.isSelected = content.isSelected
                title.layoutParams.let { lps ->
                    if (lps is LinearLayoutCompat.LayoutParams) {
                        lps.marginStart = 0
                    }
                }
            }
            title.des.text = content.des
            // A new adapter is created on every bind. A collapsed row gets an empty list, so none
            // of its descendants are shown. The children keep their own isSelected flags, so
            // deeper branches reopen as they were left.
            if (content.isSelected) {
                child.adapter = ContentAdapter6(content.childs ?: arrayListOf(), listener)
            } else {
                child.adapter = ContentAdapter6(arrayListOf(), listener)
            }
        }

        init {
            container.run {
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
                orientation = LinearLayoutCompat.VERTICAL
                addView(title)
                addView(child)
            }
            // addView gave the title and child LinearLayoutCompat.LayoutParams, which the
            // is-checks confirm before the sizes are set.
            title.layoutParams.let { lp ->
                if (lp is LinearLayoutCompat.LayoutParams) {
                    lp.width = -1
                    lp.height = 70.dp
                }
            }
            child.layoutParams.let { lp ->
                if (lp is LinearLayoutCompat.LayoutParams) {
                    lp.width = -1
                    lp.height = -2
                    // Nested lists are indented by 32 dp. The indent adds up at each level,
                    // because every child list sits inside its parent's row.
                    lp.marginStart = 32.dp
                }
            }
        }
    }
}
