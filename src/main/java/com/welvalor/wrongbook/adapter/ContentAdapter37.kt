/*
 * Rows of the "more" popup: one line of text per entry, separated by thin rules; a tap reports the
 * entry to listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content23
import com.xulin.display.extension.dp

/**
 * Binding only sets each row's text from its entry's name; the row height, text size, colour and
 * centring are fixed once when the holder is created. Every row is the same full-width text line,
 * and a tap passes the whole Content23 entry on to listener.
 */
class ContentAdapter37(
    private val contents: ArrayList<Content23>,
    private val listener: (Content23) -> Unit
) : RecyclerView.Adapter<ContentAdapter37.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.view.text = contents[position].name
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {
        val view by lazy { itemView as AppCompatTextView }

        init {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 76.dp)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            view.setTextColor(0xFF333333.toInt())
            view.gravity = Gravity.CENTER
            // The entry is looked up by bindingAdapterPosition when the row is tapped, so a
            // recycled row always reports the entry it currently shows.
            view.setOnClickListener { listener(contents[bindingAdapterPosition]) }
        }
    }
}
