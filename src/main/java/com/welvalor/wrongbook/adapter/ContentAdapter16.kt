/*
 * Binds a list of paper items into ItemContentView27 rows. Each row shows the question number,
 * date, right and wrong counts and mastery level, plus either the stem text or up to three stem
 * images. Taps flow back out through three routes: a row tap toggles the item's isSelected flag
 * and reports it to listener.onContentClick; the similar button writes its select() result and a
 * 1-based index into the item before calling like; and look forwards the item unchanged. Binding
 * an item whose more flag is set clears that flag and calls listener.more, so the shared contents
 * list also carries paging state.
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
import com.welvalor.base.extension.getDate
import com.welvalor.base.response.GetPaper
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.view.ItemContentView27
import com.xulin.display.extension.dp

class ContentAdapter16(
    private val contents: ArrayList<GetPaper.GetPaperItem>,
    private val listener: Listener,
    private val like: (GetPaper.GetPaperItem) -> Unit,
    private val look: (GetPaper.GetPaperItem) -> Unit = {}
) : RecyclerView.Adapter<ContentAdapter16.ContentHolder>() {
    // Glide options are built once on first use and reused for every image: high priority, with a
    // flat light-grey placeholder shown while a stem image loads.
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
        holder.setInfo(content, options)
        // An item flagged with "more" asks the listener to load the next page once
        if (content.more) {
            // The flag is cleared before more is called, so rebinding the same item, such as when
            // scrolling back, does not ask for the next page a second time.
            content.more = false
            listener.more()
        }
    }

    // The holder is inner so its click handlers can reach the adapter's contents and callbacks.
    // Handlers are attached once per holder and look up the item through bindingAdapterPosition at
    // click time, so they follow the holder through recycling.
    inner class ContentHolder(context: Context) :
        RecyclerView.ViewHolder(ItemContentView27(context)) {
        val view by lazy {
            itemView as ItemContentView27
        }

        init {
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Every row gets a 12dp top gap from margin params set when the view is created.
            params.topMargin = 12.dp
            view.layoutParams = params
            view.similar.setOnClickListener {
                val content = contents[bindingAdapterPosition]
                content.similar = view.similar.select()
                // The index is stored 1-based: tapping similar on the row at position 2 sends
                // index 3.
                content.index = bindingAdapterPosition + 1
                like(content)
            }
            view.look.setOnClickListener {
                look(contents[bindingAdapterPosition])
            }
            view.setOnClickListener {
                val content = contents[bindingAdapterPosition]
                content.isSelected = !content.isSelected
                listener.onContentClick(content)
                // The selector is updated in place to match the toggled flag, without a rebind.
                view.selector.isSelected = content.isSelected
            }
        }

        /**
         * Each subview's visibility is set in both directions because holders are recycled and
         * would otherwise keep the previous item's state.
         */
        fun setInfo(problem: GetPaper.GetPaperItem, options: RequestOptions) {
            val cacheSecId = problem.cacheSecId
            // When a cacheSecId is present, the similar title takes the affiliation line's place.
            // INVISIBLE keeps the title's space reserved when it is hidden.
            if (cacheSecId.isNullOrEmpty()) {
                view.similarTitle.visibility = View.INVISIBLE
                view.affiliation.visibility = View.VISIBLE
            } else {
                view.similarTitle.visibility = View.VISIBLE
                view.affiliation.visibility = View.GONE
            }
            view.similarTitle.text = problem.similarTitle
            val secId = problem.secId
            if (secId.isNullOrEmpty()) {
                view.similar.visibility = View.INVISIBLE
            } else {
                view.similar.visibility = View.VISIBLE
                view.similar.isSelected = problem.similar
            }
            // The look visibility chosen here from qkey is overwritten further down by the
            // errorSource check, which runs last.
            val qkey = problem.qkey
            if (qkey.isNullOrEmpty()) {
                view.look.visibility = View.VISIBLE
            } else {
                view.look.visibility = View.GONE
            }
            view.selector.isSelected = problem.isSelected
            view.code.text = "题号:${problem.stemNo}"
            view.date.text = problem.createTime?.getDate() ?: ""
            view.errorCount.text = "错 ${problem.wrongNum ?: "0"}"
            view.rightCount.text = "对 ${problem.rightNum ?: "0"}"
            val masterLevel = problem.masterLevel ?: "不懂"
            view.state.text = masterLevel
            // Mastery levels map to progress 1 through 4, and a null level counts as the first.
            // Any other string leaves progress as the recycled view had it.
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
            // Only an isShow of 1 selects image mode. Any other value, including null, shows
            // stemTitleShow as text.
            if (problem.isShow != 1) {
                view.content.visibility = View.VISIBLE
                view.picture.visibility = View.GONE
                view.picture2.visibility = View.GONE
                view.picture3.visibility = View.GONE
                view.content.text = problem.stemTitleShow
            } else {
                view.content.visibility = View.GONE
                val stemImgPath = problem.stemImgPath
                // When oldStemIsShow is "1", the older image list is used instead of the current
                // one.
                val sequence = if (problem.oldStemIsShow == "1") {
                    problem.stemOldImgPath
                } else {
                    stemImgPath
                }
                if (!sequence.isNullOrEmpty()) {
                    // Paths are comma-separated: "a,b" shows picture and picture2 and loads both.
                    // Four or more parts show all three pictures and load only the first three.
                    // A null or empty path hides the pictures.
                    val list = sequence.split(",")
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
            // This check decides the final visibility of look and affiliation. With an empty
            // source both are hidden, even when the cacheSecId branch above had made affiliation
            // visible.
            val errorSource = problem.errorSource ?: ""
            if (errorSource.isEmpty()) {
                view.look.visibility = View.GONE
                view.affiliation.visibility = View.GONE
            } else {
                view.affiliation.text = errorSource
                view.look.visibility = View.VISIBLE
                view.affiliation.visibility = View.VISIBLE
            }
            val sequence2 = problem.knowledgeName ?: ""
            if (sequence2.isEmpty()) {
                view.point.visibility = View.INVISIBLE
            } else {
                view.point.text = sequence2
                view.point.visibility = View.VISIBLE
            }
        }
    }

    // onContentClick fires after the selection has already been toggled. more fires when an item
    // flagged for paging is bound.
    interface Listener {
        fun onContentClick(problem: GetPaper.GetPaperItem)

        fun more()
    }
}
