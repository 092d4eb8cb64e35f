/*
 * Pages of a saved paper as a two-column grid of picture tiles numbered from 1; tapping a tile
 * reports its page to listener. The tiles show the colour page.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.view.ItemPictureView
import com.xulin.display.extension.dp

class PreviewAdapter(
    private val papers: ArrayList<Paper5>,
    private val listener: (Paper5) -> Unit
) : RecyclerView.Adapter<PreviewAdapter.ContentHolder>() {

    /**
     * Built once on first use and shared by every holder; the white placeholder fills a tile while
     * it loads, and centerInside fits the whole page in without cropping.
     */
    private val options by lazy {
        RequestOptions().placeholder(ColorDrawable(Color.WHITE)).centerInside()
    }

    override fun getItemCount() = papers.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // Positions count from 0, so the first paper is labelled 1.
        holder.setInfo(papers[position], position + 1)
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemPictureView(context)) {
        private val view by lazy { itemView as ItemPictureView }

        init {
            // Each tile has a fixed 300 by 424 dp size plus top and start margins; the number of
            // columns comes from the layout manager.
            view.layoutParams = MarginLayoutParams(300.dp, 424.dp).apply {
                topMargin = 24.dp
                marginStart = 40.dp
            }
            // The paper is looked up when the tap happens, using the holder's current position, so
            // a recycled holder reports the paper it shows now.
            view.setOnClickListener { listener(papers[bindingAdapterPosition]) }
        }

        fun setInfo(paper: Paper5, index: Int) {
            // Glide binds the request to the view, so rebinding a recycled tile replaces the
            // earlier load for that tile.
            Glide.with(view).load(paper.colorPath).apply(options).into(view.picture)
            view.index.text = index.toString()
        }
    }
}
