/*
 * Shows Content groups as rows, each made of a title and a two-column grid of the group's
 * children, with the grid shown by a nested ContentAdapter5. Only one child can be selected across
 * all groups. Picking a child clears the flag on every child of every group, marks the picked one,
 * rebinds all rows, then passes the pick to listener. The whole row is built in code: the lazy
 * views are created in init and added to a vertical LinearLayoutCompat, and each bind refills the
 * nested adapter's list.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.xulin.display.extension.dp

class ParentAdapter(private val contents: ArrayList<Content>, private val listener: (Content?) -> Unit) : RecyclerView.Adapter<ParentAdapter.ContentHolder>() {
    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val view = contents[position]
        holder.setInfo(view)
    }

    /**
     * An inner class, so the nested grid's callback can walk contents and rebind this outer
     * adapter.
     */
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)) {
        val container: LinearLayoutCompat by lazy {
            itemView as LinearLayoutCompat
        }
        val title: AppCompatTextView by lazy {
            AppCompatTextView(context).also {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                it.setTextColor(0xff000000.toInt())
            }
        }
        /**
         * Reading content also creates adapter through its lazy getter, so the grid and its
         * adapter are created together when init first reads content.
         */
        val content: RecyclerView by lazy {
            RecyclerView(context).also {
                it.overScrollMode = View.OVER_SCROLL_NEVER
                it.layoutManager = GridLayoutManager(context, 2)
                it.adapter = adapter
            }
        }

        val adapter: ContentAdapter5 by lazy {
            // Selecting a child clears the selection in every group
            ContentAdapter5(arrayListOf()) { content ->
                contents.forEach {
                    it.childs?.forEach {
                        it.selected = false
                    }
                }

                // A null pick leaves every child unselected.
                content?.selected = true

                // The full rebind calls setInfo on each visible row, which refreshes each nested
                // grid with the new flags.
                notifyDataSetChanged()
                listener(content)
            }
        }

        init {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so a row grows with its
            // grid.
            container.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)

            container.orientation = LinearLayoutCompat.VERTICAL

            container.addView(title)
            container.addView(content)

            // addView gives each child default layout params from the container, which are
            // LinearLayoutCompat.LayoutParams, so margins can only be set after the views are
            // added.
            title.layoutParams.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 36.dp
                    it.topMargin = 30.dp
                }
            }

            content.layoutParams.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    // The grid fills the row's width and wraps its rows in height.
                    it.width = -1
                    it.height = -2

                    it.topMargin = 24.dp
                }
            }
        }

        fun setInfo(content: Content) {
            title.text = content.des

            // Holders are reused, so the previous group's children are cleared first; when childs
            // is null or not an ArrayList, the grid is left empty.
            adapter.contents.clear()
            content.childs.let {
                if (it is ArrayList) {
                    adapter.contents.addAll(it)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
