/*
 * Renders Content items as bordered labels in BorderTextView12 views laid out for a
 * FlexboxLayoutManager, coloring each by its isSelected flag. Clicks only report the position and
 * item to the listener, so updating isSelected and refreshing the list are up to the caller. The
 * class is open so it can be subclassed.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView12
import com.xulin.display.extension.dp

open class SingleLabelAdapter(
    val contents: ArrayList<Content>,
    val listener: (position: Int, data: Content) -> Unit
) : RecyclerView.Adapter<SingleLabelAdapter.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView12(context)) {
        val view by lazy { itemView as BorderTextView12 }
        init {
            // Wrap-content width with a fixed 68dp height; this params type expects the list to
            // use a FlexboxLayoutManager.
            view.layoutParams = FlexboxLayoutManager.LayoutParams(WRAP_CONTENT, 68.dp).also {
                it.marginEnd = 30.dp
                it.bottomMargin = 8.dp
                it.topMargin = 8.dp
            }
            view.setPadding(40.dp, 0, 40.dp, 0)
            // COMPLEX_UNIT_PX makes the value from 28f.dp a raw pixel size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            // 34dp is half of the 68dp height set above.
            view.setRadii(34f.dp)
            view.backgroundBorderPaint.strokeWidth = 2f.dp
            view.setBorder(1f.dp)
            view.gravity = Gravity.CENTER
            view.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener.invoke(position, contents[position])
            }
        }

        fun setInfo(info: Content) {
            view.text = info.des
            if (info.isSelected) {
                view.setTextColor(-0x1)
                // Fill and border share one color in each state.
                view.backgroundPaint.color = -0xd6932a
                view.backgroundBorderPaint.color = -0xd6932a
            } else {
                view.setTextColor(-0x99999a)
                view.backgroundPaint.color = -0x333334
                view.backgroundBorderPaint.color = -0x333334
            }
        }
    }
}
