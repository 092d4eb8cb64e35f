/*
 * Multi-select list of Config options: tapping a row flips that option's isSelected, redraws only
 * that row, then tells the optional Listener which option changed.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Config
import com.welvalor.wrongbook.view.ItemContentView2
import java.util.ArrayList

class ConfigAdapter(private val contents: ArrayList<Config>, private val listener: Listener?) : RecyclerView.Adapter<ConfigAdapter.ContentHolder>() {
    interface Listener {
        fun onConfigClick(subject: Config)
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView2(context)) {
        val view by lazy { itemView as ItemContentView2 }

        fun setInfo(subject: Config) {
            view.des.text = subject.des
            view.selector.isSelected = subject.isSelected
        }
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The tag holds the bound position, and the click handler reads it back so a recycled view
        // acts on the row it last showed.
        holder.view.tag = position
        holder.setInfo(contents[position])
        holder.view.setOnClickListener {
            val i = it.tag as Int
            val subject = contents[i]
            // Flipped before notifyItemChanged and the callback, so both see the new state; a
            // selected option that is tapped reaches the listener unselected.
            subject.isSelected = !subject.isSelected
            notifyItemChanged(i)
            listener?.onConfigClick(subject)
        }
    }
}
