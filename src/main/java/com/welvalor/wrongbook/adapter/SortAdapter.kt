/*
 * Shows each Paper5 as a fixed-size picture tile with its number beneath or over it. RecyclerView
 * asks for the count from the list, builds one ItemPictureView per holder with its size and
 * margins set once, and on each bind passes the paper and its 1-based index to setInfo. setInfo
 * loads the paper's colorPath image through Glide, using one shared set of request options, and
 * writes the index text.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.view.ItemPictureView
import com.xulin.display.extension.dp
import java.util.ArrayList

class SortAdapter(private val papers: ArrayList<Paper5>)
    : RecyclerView.Adapter<SortAdapter.ContentHolder>() {
    /**
     * Built on first use and then shared by every holder. The white placeholder fills the tile
     * until the image arrives, and centerInside fits the whole image inside the tile without
     * cropping.
     */
    private val options by lazy {
        RequestOptions()
            .priority(Priority.HIGH)
            .placeholder(ColorDrawable(Color.WHITE))
            .centerInside()
    }
    override fun getItemCount(): Int {
        return papers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val paper = papers[position]
        // Displayed index is 1-based
        holder.setInfo(paper, position + 1)
    }

    inner class ContentHolder(context: Context)
        : RecyclerView.ViewHolder(ItemPictureView(context)){
        /**
         * The cast always succeeds because the holder is constructed around an ItemPictureView.
         */
        private val view by lazy { itemView as ItemPictureView }

        init {
            // Size and margins are set once per holder rather than on every bind, so every tile is
            // 300 by 424 dp.
            view.layoutParams = MarginLayoutParams(300.dp, 424.dp).apply {
                topMargin = 24.dp
                marginStart = 24.dp
            }
        }

        fun setInfo(paper: Paper5, index: Int) {
            // Binding a new paper into a recycled holder starts a new request on the same picture
            // view, which replaces the one still pending there.
            Glide.with(view).load(paper.colorPath).apply(options).into(view.picture)
            view.index.text = index.toString()
        }
    }
}
