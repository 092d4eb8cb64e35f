/*
 * Shows Province entries as full-width ItemContentView7 rows titled with each province's des, and
 * reports taps through Listener.onSchoolClick.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.bean.Province
import com.welvalor.wrongbook.view.ItemContentView7
import com.xulin.display.extension.getDp

class ProvinceAdapter(
    private val contents: ArrayList<Province>,
    private val listener: Listener?
) : RecyclerView.Adapter<ProvinceAdapter.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
        // With a null listener the rows still take clicks, but a tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onSchoolClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView7(context)) {
        val view: ItemContentView7 by lazy {
            itemView as ItemContentView7
        }

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list width and
            // sizes to its text, with a margin of 2.getDp() pixels above and below.
            view.layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply {
                topMargin = 2.getDp()
                bottomMargin = 2.getDp()
            }
        }

        fun setInfo(province: Province) {
            view.title.text = province.des
        }
    }

    interface Listener {
        fun onSchoolClick(province: Province)
    }
}
