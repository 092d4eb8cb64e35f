/*
 * Shows a tree of Content5 entries as nested lists. Each row holds a title view and a child
 * RecyclerView. When an entry is selected, the child list gets a fresh ContentAdapter7 over that
 * entry's childs, so expanding nests one adapter per level. Taps on the title come back to the
 * adapter through ItemContentView4.OnClickListener, and the row's position travels in the title's
 * tag, which binding sets. Folder taps flip isSelected and rebind the row, which expands or
 * collapses it. Other taps go out to the Listener, and every tap ends with
 * onSubjectSingleTapUpClick.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content5
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView4
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter7(private val contents: ArrayList<Content5>, private val listener: Listener) :
    RecyclerView.Adapter<ContentAdapter7.ContentHolder>(), ItemContentView4.OnClickListener {
    /**
     * Callbacks the adapter raises for taps and long presses on rows; the same Listener is handed
     * down to every nested ContentAdapter7.
     */
    interface Listener {
        fun onSubjectSingleTapUpClick(content: Content5)

        fun onSubjectLongPressClick(content: Content5)

        fun onContentClick(content: Content5)

        fun refresh(content: Content5)
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // onSingleTapUp and onLongPress read this tag back as the index into contents, so it is
        // rewritten on every bind of a recycled holder.
        holder.title.tag = position
        holder.title.listener = this
        holder.setInfo(contents[position], listener)
    }

    /**
     * For a folder that is not selected, isSelected becomes true and notifyItemChanged rebinds the
     * row, so setInfo attaches an adapter over its childs. A second tap collapses it again. A
     * non-folder that is not yet selected triggers refresh, and also onContentClick when it has no
     * children. A selected non-folder only reaches the final callback.
     */
    override fun onSingleTapUp(view: View) {
        val position = view.tag as Int
        val content = contents[view.tag as Int]
        if (content.isFolder) {
            content.isSelected = !content.isSelected
            notifyItemChanged(position)
        } else {
            if (!content.isSelected) {
                listener.refresh(content)
                if (content.childs.isNullOrEmpty()) {
                    listener.onContentClick(content)
                }
            }
        }
        listener.onSubjectSingleTapUpClick(content)
    }

    override fun onLongPress(view: View) {
        listener.onSubjectLongPressClick(contents[view.tag as Int])
    }

    /**
     * The item view is a vertical LinearLayoutCompat built in code, holding the title view above
     * the nested list.
     */
    class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)) {
        private val container by lazy { itemView as LinearLayoutCompat }
        val title by lazy { ItemContentView4(context) }
        private val child by lazy {
            RecyclerView(context).apply {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(context)
            }
        }

        /**
         * The layout params read below exist only once addView has given each child
         * LinearLayoutCompat params, so the adjustments come after the addView calls. The type
         * check skips any other kind of params.
         */
        init {
            container.apply {
                layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
                orientation = LinearLayoutCompat.VERTICAL
                addView(title)
                addView(child)
                title.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        width = MarginLayoutParams.MATCH_PARENT
                        height = 70.dp
                    }
                }
                child.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        width = MarginLayoutParams.MATCH_PARENT
                        height = MarginLayoutParams.WRAP_CONTENT
                    }
                }
            }
        }

        /**
         * Picks one of three layouts: a leaf with no childs, a folder with children, or a
         * non-folder with children. Holders are recycled, so each branch sets the visibilities and
         * margins it depends on instead of relying on defaults. For example, a leaf whose
         * parentIndex is 0 gets a 24.dp start margin. Children are indented 86.dp under a folder
         * and 32.dp under a non-folder.
         */
        fun setInfo(content: Content5, listener: Listener) {
            if (content.childs.isNullOrEmpty()) {
                title.icon.visibility = View.INVISIBLE
                title.icon2.visibility = View.INVISIBLE
                title.folder.visibility = View.INVISIBLE
                // The "add label" entry only shows the add button
                if (content.des == "添加标签") {
                    title.add.visibility = View.VISIBLE
                    title.label.visibility = View.INVISIBLE
                    title.edit.visibility = View.INVISIBLE
                } else {
                    title.add.visibility = View.INVISIBLE
                    title.label.visibility = View.VISIBLE
                    title.edit.visibility = View.VISIBLE
                    // A leaf's edit button uses a radio-button selector that mirrors isSelected.
                    title.edit.setImageResource(R.drawable.selector_radio_button_blue)
                    title.edit.isSelected = content.isSelected
                }
                title.icon2.isSelected = content.isSelected
                title.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        marginStart = if (content.parentIndex == 0) 24.dp else 0
                    }
                }
                child.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        marginStart = 0
                    }
                }
            } else {
                title.label.visibility = View.INVISIBLE
                if (content.isFolder) {
                    title.icon.visibility = View.INVISIBLE
                    title.icon2.visibility = View.VISIBLE
                    title.folder.visibility = View.VISIBLE
                    title.edit.visibility = View.VISIBLE
                    title.add.visibility = View.INVISIBLE
                    // A folder's edit button is a check box that mirrors isRealSelected, while
                    // icon2 mirrors isSelected, which drives expansion.
                    title.edit.setImageResource(R.drawable.selector_check_box_blue2)
                    title.icon2.isSelected = content.isSelected
                    title.edit.isSelected = content.isRealSelected
                    title.layoutParams?.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            marginStart = 0
                        }
                    }
                    child.layoutParams?.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            marginStart = 86.dp
                        }
                    }
                } else {
                    title.icon.visibility = View.VISIBLE
                    title.icon2.visibility = View.INVISIBLE
                    title.folder.visibility = View.INVISIBLE
                    title.add.visibility = View.INVISIBLE
                    title.edit.visibility = View.INVISIBLE
                    title.icon.isSelected = content.isSelected
                    title.layoutParams?.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            marginStart = 0
                        }
                    }
                    child.layoutParams?.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            marginStart = 32.dp
                        }
                    }
                }
            }
            title.des.text = content.des
            // A collapsed row gets an empty adapter so a recycled holder does not keep showing the
            // previous entry's children. A selected entry whose childs is null also ends up with
            // an empty list.
            if (content.isSelected) {
                child.adapter = ContentAdapter7(content.childs ?: arrayListOf(), listener)
            } else {
                child.adapter = ContentAdapter7(ArrayList(), listener)
            }
        }
    }
}
