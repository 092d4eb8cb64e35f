/*
 * Lists paper items as cards that show a numbered title and a mastery label with a four-step
 * progress value. Each card then shows either up to three stem images loaded with Glide or the
 * stem text. ContentHolder is an inner class, so its click handlers can write the size edited in
 * dtqy straight back into contents. setInfo reads that size again on each bind, so the value
 * survives view recycling. A tap on the whole card goes to Listener.onContentClick, and all image
 * loads share one lazily built RequestOptions.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.response.GetPaper
import com.welvalor.wrongbook.view.ItemContentView43
import com.xulin.display.extension.dp

import java.util.ArrayList

class ContentAdapter29(private val contents: ArrayList<GetPaper.GetPaperItem>, private val listener: Listener) : RecyclerView.Adapter<ContentAdapter29.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], position, options)
        // Set on every bind, so the item passed is the one at the position captured here.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    /**
     * Built once per adapter on first use and reused for every image load: high priority, a flat
     * colour placeholder while loading, and center cropping.
     */
    private val options: RequestOptions by lazy {
        RequestOptions()
            .priority(Priority.HIGH) //优先级
            .placeholder(ColorDrawable(0xfff5f5f5.toInt())) // 设置加载过程中的图片
            .centerCrop()
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView43(context)) {
        val view: ItemContentView43 by lazy { itemView as ItemContentView43 }

        init {
            // -1 is MATCH_PARENT, so cards span the list width, while -2 keeps the height wrapping
            // the content.
            ViewGroup.MarginLayoutParams(-1, -2).apply {
                topMargin = 12.dp
            }.let {
                view.layoutParams = it
            }
            // These handlers are set once per holder and find their item through
            // bindingAdapterPosition at click time, so they follow the holder when it is rebound
            // to another row. scqy sets size to 0, tjqy sets it to 4, jxqy and zjqy step it down
            // or up by one, and each stores the result in the item.
            view.dtqy.apply {
                scqy.setOnClickListener {
                    size = 0
                    contents[bindingAdapterPosition].size = size
                }
                tjqy.setOnClickListener {
                    size = 4
                    contents[bindingAdapterPosition].size = size
                }
                jxqy.setOnClickListener {
                    size -= 1
                    contents[bindingAdapterPosition].size = size
                }
                zjqy.setOnClickListener {
                    size += 1
                    contents[bindingAdapterPosition].size = size
                }
            }
        }

        fun setInfo(paper: GetPaper.GetPaperItem, position: Int, options: RequestOptions) {
            // Numbering is one-based, so position 0 shows 题1.
            view.title.text = "题${position + 1}"
            // A null masterLevel is treated as 不懂, which gives progress 1. The four labels map to
            // progress 1 through 4 in order.
            val state = paper.masterLevel ?: "不懂"
            view.state.text = state
            view.dtqy.size = paper.size
            when (state) {
                "不懂" -> {
                    view.progress.progress = 1
                }
                "略懂" -> {
                    view.progress.progress = 2
                }
                "基本懂" -> {
                    view.progress.progress = 3
                }
                "完全懂" -> {
                    view.progress.progress = 4
                }
            }
            // isShow equal to 1 selects the image layout and hides the text. Any other value shows
            // stemTitleShow and hides all three pictures.
            if (paper.isShow == 1) {
                view.content.visibility = View.GONE
                val stemImgPath = paper.stemImgPath
                if (stemImgPath != null && stemImgPath.isNotEmpty()) {
                    // stemImgPath is a comma-separated list. For example, "a.jpg,b.jpg" gives two
                    // entries, so picture and picture2 are shown and picture3 is hidden. Only the
                    // first three entries are ever loaded.
                    val images = stemImgPath.split(",")
                    when (images.size) {
                        1 -> {
                            view.picture.visibility = View.VISIBLE
                            view.picture2.visibility = View.GONE
                            view.picture3.visibility = View.GONE
                        }
                        2 -> {
                            view.picture.visibility = View.VISIBLE
                            view.picture2.visibility = View.VISIBLE
                            view.picture3.visibility = View.GONE
                        }
                        else -> {
                            view.picture.visibility = View.VISIBLE
                            view.picture2.visibility = View.VISIBLE
                            view.picture3.visibility = View.VISIBLE
                        }
                    }
                    if (images.size > 0) {
                        val item = images[0]
                        val imageUrl = item
                        Glide.with(view)
                            .load(imageUrl)
                            .apply(options)
                            .into(view.picture)
                    }
                    if (images.size > 1) {
                        val item = images[1]
                        val imageUrl = item
                        Glide.with(view)
                            .load(imageUrl)
                            .apply(options)
                            .into(view.picture2)
                    }
                    if (images.size > 2) {
                        val item = images[2]
                        val imageUrl = item
                        Glide.with(view)
                            .load(imageUrl)
                            .apply(options)
                            .into(view.picture3)
                    }
                } else {
                    view.picture.visibility = View.GONE
                    view.picture2.visibility = View.GONE
                    view.picture3.visibility = View.GONE
                }
            } else {
                view.content.visibility = View.VISIBLE
                view.picture.visibility = View.GONE
                view.picture2.visibility = View.GONE
                view.picture3.visibility = View.GONE
                view.content.text = paper.stemTitleShow
            }
        }
    }

    interface Listener {
        fun onContentClick(paper: GetPaper.GetPaperItem)
    }
}
