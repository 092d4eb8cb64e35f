/*
 * Binds the same paper items as a display-only list of ItemContentView28 rows. Each row is
 * labelled by its position, with mastery progress and either the stem text or up to three stem
 * images. The holder is nested rather than inner and holds no callbacks. Instead, onBindViewHolder
 * installs the row click on every bind, which forwards the item to listener.onContentClick. Items
 * are only read, never modified.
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
import com.welvalor.wrongbook.view.ItemContentView28
import com.xulin.display.extension.dp

class ContentAdapter17(
    private val contents: ArrayList<GetPaper.GetPaperItem>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter17.ContentHolder>() {
    /**
     * These options are created lazily and shared by all rows: high priority, with a light-grey
     * placeholder.
     */
    private val options by lazy {
        RequestOptions()
            .priority(Priority.HIGH)
            .placeholder(ColorDrawable(0xfff5f5f5.toInt()))
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        // The adapter position is passed in because the row title is derived from it, not from the
        // item.
        holder.setInfo(content, position, options)
        // The click listener is replaced on every bind, so a recycled row reports the item it
        // currently shows, captured at this bind's position.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) :
        RecyclerView.ViewHolder(ItemContentView28(context)) {
        val view by lazy {
            itemView as ItemContentView28
        }

        init {
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = 12.dp
            view.layoutParams = params
        }

        fun setInfo(paper: GetPaper.GetPaperItem, position: Int, options: RequestOptions) {
            // Titles are 1-based: position 0 shows 题1.
            view.title.text = "题${position + 1}"
            val masterLevel = paper.masterLevel ?: "不懂"
            view.state.text = masterLevel
            // Levels map to progress 1 through 4, with null treated as the first level. An
            // unmatched string leaves progress unchanged.
            when (masterLevel) {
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
            // An isShow of 1 means images; anything else, including null, shows the stem text and
            // hides all three pictures.
            if (paper.isShow != 1) {
                view.content.visibility = View.VISIBLE
                view.picture.visibility = View.GONE
                view.picture2.visibility = View.GONE
                view.picture3.visibility = View.GONE
                view.content.text = paper.stemTitleShow
            } else {
                view.content.visibility = View.GONE
                // When oldStemIsShow is "1", the older image path is chosen.
                var stemImgPath: String?
                if (paper.oldStemIsShow == "1") {
                    stemImgPath = paper.stemOldImgPath
                } else {
                    stemImgPath = paper.stemImgPath
                }
                if (!stemImgPath.isNullOrEmpty()) {
                    // Each comma-separated part fills one picture slot in order. A path with more
                    // than three parts shows all three pictures and loads only the first three.
                    val list = stemImgPath.split(",")
                    when (list.size) {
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
                    if (list.size > 0) {
                        Glide.with(view).load(list[0]).apply(options).into(view.picture)
                    }
                    if (list.size > 1) {
                        Glide.with(view).load(list[1]).apply(options).into(view.picture2)
                    }
                    if (list.size > 2) {
                        Glide.with(view).load(list[2]).apply(options).into(view.picture3)
                    }
                } else {
                    view.picture.visibility = View.GONE
                    view.picture2.visibility = View.GONE
                    view.picture3.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The only callback is a row tap, which carries the tapped item.
     */
    interface Listener {
        fun onContentClick(paper: GetPaper.GetPaperItem)
    }
}
