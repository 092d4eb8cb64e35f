/*
 * Shows a row of text tabs with one highlighted position, held in selectedIndex. The holder is an
 * inner class so it can read and write the adapter's selectedIndex and contents directly. A click
 * stores the tapped position, rebinds every row so only that tab is yellow, and then passes its
 * string to listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp

class SwitchAdapter(
    val contents: ArrayList<String>,
    val listener: (String) -> Unit,
) : RecyclerView.Adapter<SwitchAdapter.ContentHolder>() {

    /**
     * Index 2 is highlighted before any click. With fewer than three entries, no tab starts
     * highlighted.
     */
    var selectedIndex = 2

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {

        val view by lazy { itemView as AppCompatTextView }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(146.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            view.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            view.gravity = Gravity.CENTER
            view.setOnClickListener {
                // The position is read at click time, so it matches the row's current place. The
                // full rebind clears the old highlight before the listener runs.
                selectedIndex = bindingAdapterPosition
                notifyDataSetChanged()
                listener(contents[selectedIndex])
            }
        }

        fun setInfo(content: String) {
            view.text = content
            if (selectedIndex == bindingAdapterPosition) {
                view.setTextColor(Color.parseColor("#FFC600"))
            } else {
                view.setTextColor(Color.WHITE)
            }
        }
    }
}
