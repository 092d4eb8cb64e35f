/*
 * Binds wrong problems into ItemSelectContentView2 cards for the screens that pick problems
 * (labelling, printing, composing, deleting). Each card shows the selector, mastery, date, right
 * and wrong counts, the problem number, then the problem as text, as structured content or as up
 * to three pictures, and its source and knowledge point. A card tap toggles the problem's
 * isSelected and reports it to listener.onContentClick; the similar button and the look mark hand
 * the problem to the similar and look callbacks. Binding a problem flagged more clears the flag
 * and asks listener.more for the next page.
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
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.view.ItemSelectContentView2
import com.xulin.display.extension.dp

/**
 * Each bind passes through setInfo into the shared bindProblem, which fills the whole card, and
 * then sets the selector from the problem's own isSelected flag. The pick state lives on the items
 * in contents, not on the views, so it survives recycling. The click listeners are attached once
 * per holder and read contents by bindingAdapterPosition when tapped, so a recycled holder always
 * acts on the problem it is showing now. The more flag is consumed on the first bind that sees it.
 */
class ContentAdapter13(
    private val contents: ArrayList<GetWrongProblemList.GetWrongProblemItem>,
    private val listener: Listener,
    private val similar: GetWrongProblemList.GetWrongProblemItem.() -> Unit,
    private val look: GetWrongProblemList.GetWrongProblemItem.() -> Unit
) : RecyclerView.Adapter<ContentAdapter13.ContentHolder>() {

    /**
     * Built lazily on first use and shared by every holder; while a picture loads, its slot shows
     * a flat colour placeholder.
     */
    private val options by lazy {
        RequestOptions().priority(Priority.HIGH).placeholder(ColorDrawable(0xfff5f5f5.toInt()))
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
        // The flag is cleared before listener.more is called, so binding the same item again while
        // scrolling back and forth does not ask for the same next page a second time.
        if (content.more) {
            content.more = false
            listener.more()
        }
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemSelectContentView2(context)) {
        val view by lazy { itemView as ItemSelectContentView2 }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 12.dp }
            // The problem is looked up when the button is tapped rather than captured at bind
            // time, because the holder may since have been rebound to another row.
            view.similar.setOnClickListener { similar(contents[bindingAdapterPosition]) }
            view.look.setOnClickListener { look(contents[bindingAdapterPosition]) }
            // The model flag flips first and the listener sees the new value; the selector is then
            // updated in place, so no rebind of the row is needed.
            view.setOnClickListener {
                val content = contents[bindingAdapterPosition]
                content.isSelected = !content.isSelected
                listener.onContentClick(content)
                view.selector.isSelected = content.isSelected
            }
        }

        fun setInfo(problem: GetWrongProblemList.GetWrongProblemItem) {
            bindProblem(view, problem, false, options)
            // Forced visible because every screen using this adapter picks problems;
            // ContentAdapter14 hides it outside select mode.
            view.selector.visibility = View.VISIBLE
            view.selector.isSelected = problem.isSelected
        }
    }

    interface Listener {
        fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem)

        fun more()
    }

    companion object {
        /**
         * Fills a card from a problem; shared with ContentAdapter14. With original set, the
         * photographed pictures (stemOldImgPath) are shown instead of the cleaned ones.
         */
        fun bindProblem(
            view: ItemSelectContentView2,
            problem: GetWrongProblemList.GetWrongProblemItem,
            original: Boolean,
            options: RequestOptions
        ) {
            // A null similar list counts as zero; INVISIBLE rather than GONE keeps the title's
            // space so cards line up.
            val found = problem.similar?.size ?: 0
            if (found > 0) {
                view.similarTitle.text = "已找到${found}道相似题"
                view.similarTitle.visibility = View.VISIBLE
            } else {
                view.similarTitle.visibility = View.INVISIBLE
            }
            // The similar button is offered only when secId is present and not empty.
            view.similar.visibility = if (problem.secId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            view.code.text = "题号:${problem.stemId ?: ""}"
            // Keeps the first ten characters of createTime; a shorter string is shown whole and
            // null shows nothing.
            view.date.text = problem.createTime?.take(10) ?: ""
            view.errorCount.text = "错 ${problem.wrongNum ?: "0"}"
            view.rightCount.text = "对 ${problem.rightNum ?: "0"}"
            // A null mastery shows as 不懂 with level 1. A string outside the four cases sets the
            // text but leaves the bar at whatever value the recycled view last had.
            val masterLevel = problem.masterLevel ?: "不懂"
            view.state.text = masterLevel
            when (masterLevel) {
                "不懂" -> view.progress.progress = 1
                "略懂" -> view.progress.progress = 2
                "基本懂" -> view.progress.progress = 3
                "完全懂" -> view.progress.progress = 4
            }
            view.problem.visibility = View.GONE
            // Only isShow equal to 1 selects the picture layout; any other value, including null,
            // shows stemTitleShow, falling back to stemTitle.
            if (problem.isShow != 1) {
                view.content.visibility = View.VISIBLE
                view.picture.visibility = View.GONE
                view.picture2.visibility = View.GONE
                view.picture3.visibility = View.GONE
                view.content.text = problem.stemTitleShow ?: problem.stemTitle
            } else {
                view.content.visibility = View.GONE
                // Paths are split on commas with empty parts dropped: "a.jpg,,b.jpg" fills picture
                // and picture2 and hides picture3. Paths after the third are not shown.
                val paths = (if (original || problem.oldStemIsShow == "1") problem.stemOldImgPath else problem.stemImgPath)
                    ?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
                listOf(view.picture, view.picture2, view.picture3).forEachIndexed { i, picture ->
                    if (i < paths.size) {
                        picture.visibility = View.VISIBLE
                        Glide.with(view).load(paths[i]).apply(options).into(picture)
                    } else {
                        picture.visibility = View.GONE
                    }
                }
            }
            val errorSource = problem.errorSource ?: ""
            // The look mark only makes sense with a source to look at, so both are hidden or shown
            // together.
            if (errorSource.isEmpty()) {
                view.look.visibility = View.GONE
                view.affiliation.visibility = View.GONE
            } else {
                view.affiliation.text = errorSource
                view.look.visibility = View.VISIBLE
                view.affiliation.visibility = View.VISIBLE
            }
            val knowledge = problem.knowledgeName ?: ""
            if (knowledge.isEmpty()) {
                // INVISIBLE keeps the knowledge row's height so cards without a point stay the
                // same size.
                view.point.visibility = View.INVISIBLE
            } else {
                view.point.text = knowledge
                view.point.visibility = View.VISIBLE
            }
        }
    }
}
