/*
 * Shows a list of strings as fixed-size, centred text cells, drawing the cell at selectIndex with
 * the selected colours and passing the tapped string to listener. selectIndex is read only in
 * onBindViewHolder, so a caller that changes it must also notify the old and new positions for the
 * highlight to move.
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

class ContentAdapter9(
    var selectIndex: Int = 0,
    private val contents: ArrayList<String>,
    val listener: ((String) -> Unit)
) : RecyclerView.Adapter<ContentAdapter9.ContentHolder>() {
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {
        val view by lazy { itemView as AppCompatTextView }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(140.dp, 48.dp)
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)

            view.setOnClickListener {
                // The position is looked up when the tap happens, not when the holder is created,
                // because one holder is recycled across many rows.
                val info = contents[bindingAdapterPosition]
                listener(info)
            }
        }

        fun setInfo(content: String, selected: Boolean) {
            // Both branches set the text and background colours, so a recycled holder never keeps
            // the previous row's highlight.
            if (selected) {
                view.setTextColor(Color.WHITE)
                view.setBackgroundColor(0xff296cd6.toInt())
            } else {
                view.setTextColor(0xff666666.toInt())
                view.setBackgroundColor(Color.WHITE)
            }
            view.text = content
        }
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // Only the row whose position equals selectIndex is bound as selected; for example, with
        // selectIndex 2 only position 2 gets true.
        holder.setInfo(contents[position], selectIndex == position)
    }

}
