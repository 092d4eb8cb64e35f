/*
 * Lists Content3 entries as ItemFileView rows showing an icon, name, size and date, and passes the
 * entry of a tapped row to the listener function.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.bean.Content3
import com.welvalor.wrongbook.view.ItemFileView

import java.util.ArrayList

class ContentAdapter3(val contents: ArrayList<Content3>, val listener: (Content3) -> Unit) : RecyclerView.Adapter<ContentAdapter3.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
    }

    /**
     * Inner so that the click handler can read contents and listener from the adapter.
     */
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemFileView(context)) {
        val view: ItemFileView by lazy { itemView as ItemFileView }

        init {
            // Attached once when the holder is created. The entry is looked up through
            // bindingAdapterPosition when the tap happens, so a recycled holder reports its
            // current row.
            view.setOnClickListener {
                val content = contents[bindingAdapterPosition]
                listener.invoke(content)
            }
        }

        fun setInfo(content: Content3) {
            view.icon.setImageResource(content.icon)
            view.name.text = content.name
            view.size.text = content.size
            view.date.text = content.date
        }
    }
}
