/*
 * Binds a list of Privilege items to ItemPrivilegeView rows, loading each picture with Glide,
 * filling title and description text, and passing row clicks to an optional Listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Privilege
import com.welvalor.wrongbook.view.ItemPrivilegeView

class PrivilegeAdapter(
    val contents: ArrayList<Privilege>,
    private val listener: Listener?
) : RecyclerView.Adapter<PrivilegeAdapter.ContentHolder>() {

    /**
     * Built once on first bind and shared by every row, so all image loads use high priority and
     * center cropping.
     */
    private val options by lazy {
        RequestOptions()
            .priority(Priority.HIGH)
            .centerCrop()
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], options)
        // Reads contents at the position captured during binding, so the click reports whatever
        // item sits at that index when tapped.
        holder.itemView.setOnClickListener {
            listener?.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemPrivilegeView(context)) {
        val view: ItemPrivilegeView by lazy {
            itemView as ItemPrivilegeView
        }

        fun setInfo(content: Privilege, options: RequestOptions) {
            // Glide.with on the view ties the request to it, and loading into a recycled view
            // replaces any earlier load for that view.
            Glide.with(view.icon).load(content.picture).apply(options).into(view.icon)
            view.title.text = content.title
            view.des.text = content.des
        }
    }

    interface Listener {
        fun onContentClick(content: Privilege)
    }
}
