/*
 * Shows a list of Content7 records as ItemContentView17 rows, one row per list entry, each as wide
 * as its parent with a top gap from getDp(10); binding copies the des, date and day texts of the
 * entry at that position into the row.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content7
import com.welvalor.wrongbook.view.ItemContentView17
import com.xulin.display.extension.getDp

/**
 * The list is kept by reference, so edits to it appear only after the caller notifies the adapter.
 */
class ContentAdapter10(private val contents: ArrayList<Content7>) : RecyclerView.Adapter<ContentAdapter10.ContentHolder>() {
    override fun getItemCount(): Int {
        return contents.size
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView17(context)) {
        val view: ItemContentView17 by lazy {
            itemView as ItemContentView17
        }

        init {
            val params = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            params.topMargin = getDp(10)
            view.layoutParams = params
        }

        fun setInfo(content: Content7) {
            view.des.text = content.des
            view.date.text = content.date
            view.day.text = content.day
        }
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }
}
