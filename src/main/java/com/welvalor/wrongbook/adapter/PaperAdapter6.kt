/*
 * Shows Paper5 pictures that can each be toggled between selected and not selected, more than one
 * at a time. A tap flips the entry's selected flag, notifies the caller through listener, then
 * rebinds every row. Each bind loads either the colour or the binary image through Glide, chosen
 * by showColor at bind time, so changing showColor only takes effect after the next rebind.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.view.ItemPaperView2
import com.xulin.display.extension.dp

class PaperAdapter6(var showColor: Boolean, private val papers: ArrayList<Paper5>, private val listener: () -> Unit) : RecyclerView.Adapter<PaperAdapter6.ContentHolder>() {
    /**
     * Created once and shared by all rows: high load priority, a light grey placeholder while
     * loading, and centerInside scaling.
     */
    private val options: RequestOptions by lazy {
        RequestOptions().priority(Priority.HIGH).placeholder(ColorDrawable(0xfff5f5f5.toInt())).centerInside()
    }

    override fun getItemCount() = papers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val view = papers[position]
        holder.setInfo(view)
    }

    /**
     * An inner class, so the click handler can reach papers and notifyDataSetChanged on the
     * adapter.
     */
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemPaperView2(context)) {
        val view: ItemPaperView2 by lazy {
            itemView as ItemPaperView2
        }

        init {
            // -2 is WRAP_CONTENT, so each cell takes the size of its picture view.
            val params = ViewGroup.MarginLayoutParams(-2, -2)
            params.marginStart = 32.dp
            view.layoutParams = params

            // The listener is set once per holder and looks up the entry through
            // bindingAdapterPosition when the tap happens, so it follows the holder as it is
            // reused.
            view.setOnClickListener {
                val paper = papers.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                paper.selected = !paper.selected

                listener()
                // A full rebind updates every row's checkmark, not only the tapped one.
                notifyDataSetChanged()
            }
        }

        fun setInfo(paper: Paper5) {
            view.selected.isSelected = paper.selected

            Glide.with(view).load(if (showColor) paper.colorPath else paper.binaryPath).apply(options).into(view.picture)
        }
    }
}
