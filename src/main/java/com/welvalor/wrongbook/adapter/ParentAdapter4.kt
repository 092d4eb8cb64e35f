/*
 * Left column of the grade picker: one row per education stage (小学, 初中, …). The picked row is
 * white with blue bold text, the others grey; picking a row reports its grades (childs) so the
 * right column can show them. selectedIndex is the picked row, 0 at first.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.xulin.display.extension.dp

class ParentAdapter4(
    private val contents: MutableList<Content>,
    private val listener: (MutableList<Content>?) -> Unit
) : RecyclerView.Adapter<ParentAdapter4.ContentHolder>() {

    var selectedIndex = 0

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], position == selectedIndex)
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {
        val view by lazy { itemView as AppCompatTextView }

        init {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96.dp)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            view.gravity = Gravity.CENTER
            view.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == selectedIndex) return@setOnClickListener
                val old = selectedIndex
                selectedIndex = position
                notifyItemChanged(old)
                notifyItemChanged(position)
                listener(contents[position].childs)
            }
        }

        fun setInfo(content: Content, selected: Boolean) {
            view.text = content.des
            view.paint.isFakeBoldText = selected
            view.setTextColor(if (selected) 0xFF296CD6.toInt() else 0xFF666666.toInt())
            view.setBackgroundColor(if (selected) Color.WHITE else 0xFFF5F6F8.toInt())
        }
    }
}
