/*
 * Lists Content6 groups, each shown as a bold title above a grid RecyclerView of its Content
 * items. The grid is driven by a GradeAdapter and a MyGridLayoutManager, and both keep their own
 * copy of the group's items. Each holder implements GradeAdapter.Listener and forwards clicks and
 * long presses to this adapter's Listener. That listener is reassigned on every bind because
 * holders are recycled. The no-argument notifyItemRangeChanged rebinds every row at once.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content6
import com.welvalor.base.utils.MyGridLayoutManager
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter8(private val contents: ArrayList<Content6>, private val listener: Listener?) :
    RecyclerView.Adapter<ContentAdapter8.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.listener = listener
        holder.setInfo(contents[position])
    }

    /**
     * Rebinds rows 0 through size minus 1, so every group reloads its grid through setInfo. An
     * empty list notifies nothing.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(0, contents.size)
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(LinearLayoutCompat(context)),
        GradeAdapter.Listener {
        /**
         * Stays null until the first bind; while it is null, grid clicks are dropped by the safe
         * calls below.
         */
        var listener: Listener? = null
        val container by lazy { itemView as LinearLayoutCompat }
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
            }
        }
        /**
         * Building this list reads manager and adapter, so its first access during addView in init
         * also creates both of them.
         */
        val content by lazy {
            RecyclerView(context).apply {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                layoutManager = manager
                adapter = this@ContentHolder.adapter
                // A zero change duration makes item changes in the grid redraw without an animated
                // transition.
                itemAnimator?.changeDuration = 0L
            }
        }
        val adapter by lazy { GradeAdapter(ArrayList(), this) }
        /**
         * The manager keeps its own contents list, separate from the adapter's, and setInfo fills
         * both with the same items.
         */
        val manager by lazy { MyGridLayoutManager(context, ArrayList()) }

        init {
            container.apply {
                layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
                orientation = LinearLayoutCompat.VERTICAL
                addView(title)
                addView(content)
                title.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        marginStart = 36.dp
                        marginEnd = 20.dp
                        topMargin = 30.dp
                    }
                }
                content.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        // The grid has a fixed 708.dp width rather than matching the parent.
                        width = 708.dp
                        height = MarginLayoutParams.WRAP_CONTENT
                        topMargin = 24.dp
                        marginStart = 6.dp
                    }
                }
            }
        }

        /**
         * Refills the existing lists in place because the grid RecyclerView already holds these
         * exact adapter and manager instances. The manager's list is filled before
         * notifyDataSetChanged triggers the redraw.
         */
        fun setInfo(grade: Content6) {
            title.text = grade.title
            manager.contents.clear()
            manager.contents.addAll(grade.content)
            adapter.contents.clear()
            adapter.contents.addAll(grade.content)
            adapter.notifyDataSetChanged()
        }

        /**
         * Relays the click to the holder's current listener, which onBindViewHolder set.
         */
        override fun onGradeClick(grade: Content) {
            listener?.onGradeClick(grade)
        }

        override fun onLongPress(grade: Content) {
            listener?.onLongPress(grade)
        }
    }

    interface Listener {
        fun onGradeClick(grade: Content)

        fun onLongPress(grade: Content)
    }
}
