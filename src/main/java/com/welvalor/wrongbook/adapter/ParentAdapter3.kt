/*
 * Shows a vertical list of Content25 groups, each row being a bold title above a nested grid of
 * that group's Content items. Taps and long presses on nested items go to the two listeners given
 * to this adapter. Each holder owns a ChildAdapter and a MyGridLayoutManager2, and both keep their
 * own list of items, so setInfo must fill both before it refreshes the grid. An empty title
 * collapses the title view so the grid sits at the top of the row. The no-argument
 * notifyItemRangeChanged rebinds every row.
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
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content25
import com.welvalor.base.utils.MyGridLayoutManager2
import com.xulin.display.extension.dp

class ParentAdapter3(
    private val contents: ArrayList<Content25>,
    private val clickListener: (content: Content) -> Unit,
    private val longPressListener: (content: Content) -> Unit
) :
    RecyclerView.Adapter<ParentAdapter3.ContentHolder>() {
    override fun getItemCount(): Int = contents.size

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)) {
        val container by lazy { itemView as LinearLayoutCompat }
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
            }
        }
        val content by lazy {
            RecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                // contentManager and contentAdapter are declared further down but are lazy, so
                // they are created here on the first access of content in init.
                layoutManager = contentManager
                adapter = contentAdapter
                // A zero change duration stops the nested items from cross-fading when setInfo
                // refreshes them.
                itemAnimator?.changeDuration = 0
            }
        }
        private val contentAdapter by lazy { ChildAdapter(ArrayList(), { clickListener.invoke(it) }, { longPressListener.invoke(it) }) }
        private val contentManager by lazy { MyGridLayoutManager2(context, ArrayList()) }

        init {
            container.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
            container.orientation = LinearLayoutCompat.VERTICAL
            container.addView(title)
            container.addView(content)
            with(content.layoutParams as? LinearLayoutCompat.LayoutParams) {
                this ?: return@with
                width = 708.dp
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                topMargin = 24.dp
                marginStart = 6.dp
            }
        }

        fun setInfo(content: Content25) {
            // An empty title collapses the view to height 0 with no top margin; the old text is
            // left in place but is not visible.
            if (content.title.isEmpty()) {
                with(title.layoutParams as? LinearLayoutCompat.LayoutParams) {
                    this ?: return@with
                    height = 0
                    topMargin = 0
                }
            } else {
                // Because holders are recycled, the visible branch must restore height and margins
                // that an earlier empty-title group may have zeroed.
                with(title.layoutParams as? LinearLayoutCompat.LayoutParams) {
                    this ?: return@with
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    marginStart = 36.dp
                    marginEnd = 20.dp
                    topMargin = 30.dp
                }
                this.title.text = content.title
            }
            // The layout manager reads its own copy of the items, so it gets the same list as the
            // adapter before notifyDataSetChanged triggers a new layout.
            contentManager.contents.clear()
            contentManager.contents.addAll(content.content)
            contentAdapter.contents.clear()
            contentAdapter.contents.addAll(content.content)
            contentAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
    }


    /**
     * Marks rows 0 until contents.size as changed so their holders run setInfo again; an empty
     * list gives a range of zero rows.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(0, contents.size)
    }
}
