/*
 * Shows a tree of Content20 nodes as nested RecyclerViews. Each row is a vertical container
 * holding a title view and a child list that is indented by 32dp. Tapping a title flips the node's
 * isSelected flag and rebinds the row. setInfo then gives the child list a new ContentAdapter31
 * built from the node's childs when the node is selected, or from an empty list when it is not,
 * which expands or collapses that branch. Only nodes with no childs call the listener. The same
 * listener is handed to every nested adapter, so a leaf at any depth reports to the one top-level
 * callback.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content20
import com.welvalor.wrongbook.view.ItemContentView45
import com.xulin.display.extension.getDp

class ContentAdapter31(
    private val contents: ArrayList<Content20>,
    private val listener: Content20.() -> Unit
) : RecyclerView.Adapter<ContentAdapter31.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
        // The click listener is set again on every bind and reads the position when clicked, not
        // the position it was bound at.
        holder.title.setOnClickListener {
            val content = contents[holder.bindingAdapterPosition]
            // A leaf's flag is flipped as well, but because it has no childs its row only gets an
            // empty child adapter either way.
            content.isSelected = !content.isSelected
            // notifyItemChanged makes RecyclerView call setInfo again, and that call swaps in the
            // expanded or collapsed child adapter.
            notifyItemChanged(holder.bindingAdapterPosition)
            if (content.childs.isNullOrEmpty()) {
                listener.invoke(content)
            }
        }
    }

    inner class ContentHolder(context: Context) :
        RecyclerView.ViewHolder(LinearLayoutCompat(context)) {

        private val container: LinearLayoutCompat by lazy {
            itemView as LinearLayoutCompat
        }

        val title: ItemContentView45 by lazy {
            ItemContentView45(context)
        }

        private val child: RecyclerView by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(context)
            }
        }

        /**
         * addView gives the title and the child list default layout params. The is-checks below
         * only adjust them when they are LinearLayoutCompat params: the title fills the width at
         * 70dp high, and the child list fills the width, wraps its height and is indented.
         */
        init {
            container.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
            container.orientation = LinearLayoutCompat.VERTICAL
            container.addView(title)
            container.addView(child)

            val titleLayoutParams = title.layoutParams
            if (titleLayoutParams is LinearLayoutCompat.LayoutParams) {
                titleLayoutParams.width = -1
                titleLayoutParams.height = 70.getDp()
            }
            val childLayoutParams = child.layoutParams
            if (childLayoutParams is LinearLayoutCompat.LayoutParams) {
                childLayoutParams.width = -1
                childLayoutParams.height = -2
                childLayoutParams.marginStart = 32.getDp()
            }
        }

        fun setInfo(content: Content20) {
            // A leaf hides its icon with INVISIBLE, so the space stays, and hides the line with
            // GONE. It is indented 24dp only when parentIndex is 0. For example, a leaf whose
            // parentIndex is 1 gets a start margin of 0.
            if (content.childs.isNullOrEmpty()) {
                title.icon.visibility = View.INVISIBLE
                title.line.visibility = View.GONE
                val layoutParams = title.layoutParams
                if (layoutParams is LinearLayoutCompat.LayoutParams) {
                    layoutParams.marginStart = if (content.parentIndex == 0) 24.getDp() else 0
                }
            } else {
                title.icon.visibility = View.VISIBLE
                // On a node that has childs, the line is shown only when index is 0. Every other
                // node hides it.
                if (content.index == 0) {
                    title.line.visibility = View.VISIBLE
                } else {
                    title.line.visibility = View.GONE
                }
                title.icon.setSelected(content.isSelected)
                val layoutParams = title.layoutParams
                if (layoutParams is LinearLayoutCompat.LayoutParams) {
                    layoutParams.marginStart = 0
                }
            }
            title.des.text = content.des
            // A new adapter is built on every bind. If a selected node has null childs, an empty
            // list is used, so the branch shows no rows.
            if (content.isSelected) {
                child.adapter = ContentAdapter31(content.childs ?: arrayListOf(), listener)
            } else {
                child.adapter = ContentAdapter31(arrayListOf(), listener)
            }
        }
    }

    interface Listener {
        fun onContentClick(content: Content20)
    }
}
