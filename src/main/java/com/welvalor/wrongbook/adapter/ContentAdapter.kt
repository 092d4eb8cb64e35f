/*
 * Shows Content descriptions as fixed-size, centered text rows and highlights the row at
 * selectedIndex with its own text color. The highlight is decided only at bind time, so after
 * changing selectedIndex a caller must notify the adapter for the old and new rows to redraw.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.xulin.display.extension.getDp
import java.util.ArrayList

class ContentAdapter(val contents: ArrayList<Content>,private val listener:(content: Content) -> Unit) : RecyclerView.Adapter<ContentAdapter.ContentHolder>() {
    /**
     * An index into contents rather than an item; it starts on the first row, and an out-of-range
     * value leaves no row highlighted.
     */
    var selectedIndex = 0
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {
        val view by lazy { itemView as AppCompatTextView }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(getDp(360), getDp(88))
            // COMPLEX_UNIT_PX makes setTextSize take the getDp result as-is, without applying a
            // second unit conversion.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(35.0f).toFloat())
            view.gravity = Gravity.CENTER
            view.setOnClickListener { }
        }

        /**
         * The position is passed in because the highlight compares the bound position with
         * selectedIndex, not the item itself.
         */
        fun setInfo(grade: Content, position: Int) {
            view.text = grade.des
            if (position == selectedIndex) {
                view.setTextColor(-14062378)
            } else {
                view.setTextColor(-6710887)
            }
        }
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], position)
    }
}
