/*
 * Options of one print-setting group as wrapping pills: the chosen ones blue with white text, the
 * others white with a grey ring. A tap hands the option to listener, which changes the choice;
 * the pills are then redrawn from the options' isSelected flags. contents is filled by the owner.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp

class ContentAdapter34(
    val contents: ArrayList<Content>,
    private val listener: (Content) -> Unit
) : RecyclerView.Adapter<ContentAdapter34.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView(context)) {
        val view by lazy { itemView as BorderTextView }

        init {
            view.layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 56.dp).apply {
                marginEnd = 24.dp
                bottomMargin = 20.dp
            }
            view.setPadding(28.dp, 0, 28.dp, 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            view.setRadii(28f.dp)
            view.setBorder(1f.dp)
            view.gravity = Gravity.CENTER
            view.setOnClickListener {
                listener(contents.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener)
                notifyDataSetChanged()
            }
        }

        fun setInfo(content: Content) {
            view.text = content.des
            if (content.isSelected) {
                view.setTextColor(0xFFFFFFFF.toInt())
                view.backgroundPaint.color = 0xFF296CD6.toInt()
                view.backgroundBorderPaint.color = 0xFF296CD6.toInt()
            } else {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFFFFFFF.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            }
            view.invalidate()
        }
    }
}
