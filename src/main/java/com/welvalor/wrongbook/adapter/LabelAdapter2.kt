/*
 * Shows Content labels as read-only flexbox chips with one optional click callback. On each bind
 * the position is stored in the view's tag, and a new click listener reads it back, so a tap
 * reports the item at the position of the most recent bind. If the listener is null, taps do
 * nothing. setInfo styles a chip by its des first and only then by isSelected.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView6
import com.xulin.display.extension.dp

class LabelAdapter2(
    private val contents: ArrayList<Content>,
    private val listener: Listener?
) : RecyclerView.Adapter<LabelAdapter2.ContentHolder>() {

    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The tag keeps the bound position because the nested holder cannot reach contents or the
        // adapter's position itself.
        holder.view.tag = position
        // Each bind replaces the previous listener, so a recycled view never keeps an earlier
        // click handler.
        holder.view.setOnClickListener {
            listener?.onLabelClick(contents[holder.view.tag as Int])
        }
        holder.setInfo(contents[position])
    }

    /**
     * Unlike the holders in LabelAdapter, this holder is nested rather than inner, so it cannot
     * reach contents, and click wiring happens in onBindViewHolder.
     */
    class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView6(context)) {
        val view: BorderTextView6 by lazy { itemView as BorderTextView6 }

        init {
            view.layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp
            ).apply {
                marginEnd = 30.dp
                bottomMargin = 20.dp
            }
            view.setPadding(28.dp, 0, 28.dp, 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            view.setRadii(26f.dp)
            view.backgroundBorderPaint.strokeWidth = 2f.dp
            view.setBorder(1f.dp)
            view.setGravity(Gravity.CENTER)
        }

        fun setInfo(label: Content) {
            view.text = label.des
            // The "添加", "更多" and "切换" entries share a white fill with a gray border. They are
            // checked before isSelected, so they never take the selected style even when
            // isSelected is true.
            if (label.des == "添加") {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFFFFFFF.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            } else if (label.des == "更多") {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFFFFFFF.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            } else if (label.des == "切换") {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFFFFFFF.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            } else if (label.isSelected) {
                view.setTextColor(0xFFFFFFFF.toInt())
                view.backgroundPaint.color = 0xFF296CD6.toInt()
                view.backgroundBorderPaint.color = 0xFF296CD6.toInt()
            } else {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFCCCCCC.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            }
        }
    }

    /**
     * The adapter calls this with the tapped item, including the "添加", "更多" and "切换" entries.
     */
    interface Listener {
        fun onLabelClick(label: Content)
    }
}
