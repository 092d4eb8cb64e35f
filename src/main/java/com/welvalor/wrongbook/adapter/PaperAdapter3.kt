/*
 * Shows a list of Paper3 entries, one ItemPaperContentView per row, showing each entry's count,
 * description and an update icon. A tap on a row sends that row's Paper3 to the caller's callback.
 * The caller owns the contents list and calls the no-argument notifyItemRangeChanged after editing
 * entries in place.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Paper3
import com.welvalor.wrongbook.view.ItemPaperContentView
import com.xulin.display.extension.dp

class PaperAdapter3(private val contents: ArrayList<Paper3>, private val onItemClickListener: Paper3.() -> Unit) : RecyclerView.Adapter<PaperAdapter3.ContentHolder>() {
    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val view = contents[position]
        holder.setInfo(view)

        // The listener is set again on every bind, so it reads the entry at the position from the
        // latest bind.
        holder.itemView.setOnClickListener {
            onItemClickListener(contents[position])
        }
    }

    /**
     * Rebinds every row from 0 to contents.size, for example 5 rows when the list holds 5 entries,
     * without any insert or remove animations.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(0, contents.size)
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemPaperContentView(context)) {
        val view: ItemPaperContentView by lazy {
            itemView as ItemPaperContentView
        }

        init {
            // -1 is MATCH_PARENT, so each row fills its parent in both directions, inset by the
            // start and end margins.
            val params = ViewGroup.MarginLayoutParams(-1, -1)
            params.marginStart = 32.dp
            params.marginEnd = 20.dp
            view.layoutParams = params
        }

        fun setInfo(paper: Paper3) {
            view.count.text = paper.count
            view.des.text = paper.des
            // INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift when
            // the flag changes.
            view.icon.visibility = if (paper.update) View.VISIBLE else View.INVISIBLE
        }
    }
}
