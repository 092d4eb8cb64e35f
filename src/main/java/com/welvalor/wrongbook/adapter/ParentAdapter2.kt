/*
 * Shows a vertical list of titled groups, each row being a black title above a nested
 * flex-wrapping RecyclerView of that group's Content items. Every row builds its views in code and
 * owns one ContentAdapter34, and a tap on any nested item goes to the single listener given to
 * this adapter. onBindViewHolder hands the Parent at the position to setInfo, which swaps the
 * nested list's data. The parents list is read directly, so a caller that changes it must also
 * notify this adapter.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Parent
import com.xulin.display.extension.dp

class ParentAdapter2(
    private val parents: ArrayList<Parent>,
    private val listener: (content: Content) -> Unit
) :
    RecyclerView.Adapter<ParentAdapter2.ContentHolder>() {
    override fun getItemCount(): Int = parents.size

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)) {
        val container by lazy { itemView as LinearLayoutCompat }
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
            }
        }
        /**
         * The first access of content, made by addView in init, also creates the lazy adapter
         * below, so every holder gets its nested adapter exactly once.
         */
        val content by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = FlexboxLayoutManager(context)
                adapter = this@ContentHolder.adapter
            }
        }
        val adapter by lazy {
            ContentAdapter34(
                ArrayList()
            ) { listener.invoke(it) }
        }

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list's width and
            // grows to fit its title and items.
            container.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
            container.orientation = LinearLayoutCompat.VERTICAL
            container.addView(title)
            container.addView(content)
            // Child layout params exist only after addView, which is why the margins are set after
            // the views are added; the safe cast skips the block instead of throwing if they are
            // some other type.
            with(title.layoutParams as? LinearLayoutCompat.LayoutParams) {
                this ?: return@with
                marginStart = 36.dp
                topMargin = 30.dp
            }
            with(content.layoutParams as? LinearLayoutCompat.LayoutParams) {
                this ?: return@with
                width = 684.dp
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                topMargin = 24.dp
                marginStart = 36.dp
            }
        }

        fun setInfo(parent: Parent) {

            this.title.text = parent.title
            // Holders are recycled, so the nested list must be cleared before the new group's
            // items go in; otherwise the previous group's items would stay in the row.
            adapter.contents.clear()
            adapter.contents.addAll(parent.content)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = parents[position]
        holder.setInfo(content)
    }
}
