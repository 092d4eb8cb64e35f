/*
 * Binds a subject's wrong problems into ItemSelectContentView2 cards for the wrong-problem book.
 * Outside select mode the selector is hidden, a card tap opens the problem (listener), and the
 * right and wrong count badges open their counters (right, wrong). In select mode (select) the
 * selector shows and a tap toggles the problem's isSelected before reporting it. xsyt shows the
 * photographed pictures instead of the cleaned ones. The similar button and the look mark hand
 * the problem to similar and look. Binding a problem flagged more asks listener.more for the next
 * page.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.view.ItemSelectContentView2
import com.xulin.display.extension.dp

class ContentAdapter14(
    private val contents: ArrayList<GetWrongProblemList.GetWrongProblemItem>,
    private val listener: Listener,
    private val right: GetWrongProblemList.GetWrongProblemItem.() -> Unit,
    private val wrong: GetWrongProblemList.GetWrongProblemItem.() -> Unit,
    private val similar: GetWrongProblemList.GetWrongProblemItem.() -> Unit,
    private val look: GetWrongProblemList.GetWrongProblemItem.() -> Unit = {}
) : RecyclerView.Adapter<ContentAdapter14.ContentHolder>() {

    var select = false
    var xsyt = false

    private val options by lazy {
        RequestOptions().priority(Priority.HIGH).placeholder(ColorDrawable(0xfff5f5f5.toInt()))
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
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
            view.rightCount.setOnClickListener { if (!select) right(contents[bindingAdapterPosition]) }
            view.errorCount.setOnClickListener { if (!select) wrong(contents[bindingAdapterPosition]) }
            view.similar.setOnClickListener { similar(contents[bindingAdapterPosition]) }
            view.look.setOnClickListener { look(contents[bindingAdapterPosition]) }
            view.setOnClickListener {
                val content = contents[bindingAdapterPosition]
                if (select) {
                    content.isSelected = !content.isSelected
                    view.selector.isSelected = content.isSelected
                }
                listener.onContentClick(content)
            }
        }

        fun setInfo(problem: GetWrongProblemList.GetWrongProblemItem) {
            ContentAdapter13.bindProblem(view, problem, xsyt, options)
            view.selector.visibility = if (select) View.VISIBLE else View.GONE
            view.selector.isSelected = problem.isSelected
        }
    }

    interface Listener {
        fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem)

        fun more()
    }
}
