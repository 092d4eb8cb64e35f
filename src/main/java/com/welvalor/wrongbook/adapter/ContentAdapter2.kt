/*
 * Lists Content items as plain text views that show the item's description with its icon drawable
 * above the text. A tap calls the listener lambda with the tapped item. Size, styling and the
 * click handler are set once per holder, and setInfo only swaps the text and icon.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter2(
    val contents: ArrayList<Content>,
    val listener: (Content) -> Unit
) : RecyclerView.Adapter<ContentAdapter2.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]

        holder.setInfo(content)
    }

    /**
     * The holder is an inner class so its click handler can read the adapter's contents and
     * listener.
     */
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatTextView(context)) {

        val view by lazy { itemView as AppCompatTextView }

        init {
            view.apply {
                layoutParams = ViewGroup.MarginLayoutParams(140.dp, WRAP_CONTENT).apply {
                    marginStart = 110.dp
                    topMargin = 52.dp
                }

                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // COMPLEX_UNIT_PX makes the view take the 28f.dp value as raw pixels.
                setTextSize(COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.BLACK)
                setPadding(0, 12.dp, 0, 12.dp)

                // This is set once per holder. bindingAdapterPosition is read at tap time, so the
                // item matches the row's current binding.
                setOnClickListener {
                    listener.invoke(contents[bindingAdapterPosition])
                }
            }
        }

        fun setInfo(content: Content) {
            view.text = content.des
            // If getDrawable returns null, the block is skipped and the previous icon stays.
            // setBounds is required because setCompoundDrawables draws with the drawable's own
            // bounds, here 70.dp square in the top slot.
            ResourcesCompat.getDrawable(view.resources, content.icon, null)?.apply {
                view.compoundDrawablePadding = 16.dp
                setBounds(0, 0, 70.dp, 70.dp)
                view.setCompoundDrawables(null, this, null, null)
            }
        }
    }
}
