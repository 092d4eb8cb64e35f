/*
 * Shows textbooks as a single-choice list, with the choice kept in each Content's isSelected flag.
 * Each bind stores the row position in the view's tag, and the click handler reads it back. A
 * click clears every selected item, selects the tapped one and passes it to the optional listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.ItemContentView52

class TextbookAdapter(
    val contents: ArrayList<Content>,
    private val listener: Listener?,
) : RecyclerView.Adapter<TextbookAdapter.ContentHolder>() {

    interface Listener {

        fun onTextbookClick(textbook: Content)
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The tag is refreshed on every bind, so the click handler uses the position from the last
        // bind.
        holder.view.tag = position
        holder.setInfo(contents[position])
        holder.view.setOnClickListener {
            val index = it.tag as Int
            // Trace: if item 1 is selected and item 3 is tapped, item 1 is cleared and item 3
            // becomes selected. Tapping item 1 again clears it and then flips it back to selected,
            // so a click never leaves nothing selected.
            contents.forEachIndexed { i, content ->
                if (content.isSelected) {
                    content.isSelected = false
                    notifyItemChanged(i)
                }
            }
            contents[index].apply {
                isSelected = !isSelected
                notifyItemChanged(index)
                // A null listener means the selection changes with no callback.
                listener?.onTextbookClick(this)
            }
        }
    }

    /**
     * Rebinds every row without a structural change, so setInfo re-reads des and isSelected for
     * all items.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(0, contents.size)
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView52(context)) {

        val view by lazy { itemView as ItemContentView52 }

        fun setInfo(subject: Content) {
            view.des.text = subject.des
            view.selector.isSelected = subject.isSelected
        }
    }
}
