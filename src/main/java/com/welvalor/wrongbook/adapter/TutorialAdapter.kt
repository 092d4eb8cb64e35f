/*
 * Binds Tutorial items to ItemContentView21 cards, filling in the title and count text and loading
 * the picture through Glide. Every holder shares one RequestOptions, built on first use, which
 * gives the loads high priority and shows a plain colour placeholder until the image arrives. A
 * tap passes the tapped Tutorial to the listener supplied by the caller.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Tutorial
import com.welvalor.wrongbook.view.ItemContentView21
import com.xulin.display.extension.dp
import java.util.ArrayList

class TutorialAdapter(
        private val contents: ArrayList<Tutorial>,
        private val listener: Tutorial.() -> Unit
) : RecyclerView.Adapter<TutorialAdapter.ContentHolder>() {

    /**
     * Built lazily once and reused by every bind, so no options object is created per row.
     */
    private val options: RequestOptions by lazy {
        RequestOptions().priority(Priority.HIGH).placeholder(ColorDrawable(0xFFF5F5F5.toInt()))
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], options)
        holder.itemView.setOnClickListener {
            listener(contents[position])
        }
    }

    class ContentHolder(context: Context): RecyclerView.ViewHolder(ItemContentView21(context)) {

        val view by lazy {
            itemView as ItemContentView21
        }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = 24.dp
                topMargin = 20.dp
                bottomMargin = 40.dp
            }
        }

        /**
         * Glide.with(view.picture) ties the request to that view's lifecycle. Loading into a
         * recycled view replaces its earlier request, so a row that was scrolled away does not
         * later receive an image meant for another item.
         */
        fun setInfo(tutorial: Tutorial, options: RequestOptions) {
            view.title.text = tutorial.title
            view.count.text = tutorial.count
            Glide.with(view.picture)
                    .load(tutorial.picture)
                    .apply(options)
                    .into(view.picture)
        }

    }

}
