/*
 * Lists Recommend entries as ItemRecommendContentView rows that show a drawable icon and a
 * description, and calls the supplied lambda with the tapped entry.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.bean.Recommend
import com.welvalor.wrongbook.view.ItemRecommendContentView

class RecommendAdapter(
    private val contents: ArrayList<Recommend>,
    private val itemClickListener: (Recommend) -> Unit
) : RecyclerView.Adapter<RecommendAdapter.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
        holder.itemView.setOnClickListener {
            itemClickListener(contents[position])
        }
    }

    /**
     * Rebinds every current row from index 0 to contents.size without any structural change, which
     * suits items edited in place.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(0, contents.size)
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemRecommendContentView(context)) {
        val view: ItemRecommendContentView by lazy {
            itemView as ItemRecommendContentView
        }

        fun setInfo(recommend: Recommend) {
            // icon is used as a drawable resource id, not a URL or bitmap.
            view.icon.setImageResource(recommend.icon)
            view.des.text = recommend.des
        }
    }
}
