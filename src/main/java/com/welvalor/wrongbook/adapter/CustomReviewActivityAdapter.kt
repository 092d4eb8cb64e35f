/*
 * Runs a multi-choice list of Content entries in which entry 0 is exclusive: selecting it clears
 * every other entry, and selecting any other entry clears entry 0. The click handler changes
 * isSelected on the shared data objects in place and refreshes each changed row, and convert
 * copies isSelected onto the ShapeTextView.
 */
package com.welvalor.wrongbook.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R

class CustomReviewActivityAdapter : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_custom_review_activity) {
    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            if (item.isSelected) {
                // The count covers the whole list. For example, if only item 3 is selected,
                // tapping it gives a count of 1 and the tap is ignored.
                var count = 0
                data.forEach {
                    if (it.isSelected) {
                        count++
                    }
                }
                //至少保留一个选中项
                if (count <= 1) {
                    return@setOnItemClickListener
                }
            }
            item.isSelected = !item.isSelected
            notifyItemChanged(position)

            if (item.isSelected) {
                // For example, with items 1 and 2 selected, tapping item 0 selects it and this
                // loop clears 1 and 2, leaving only item 0.
                if (position == 0) {
                    for (i in 1..data.lastIndex) {
                        val c = data[i]
                        if (c.isSelected) {
                            c.isSelected = false
                            notifyItemChanged(i)
                        }
                    }
                } else {
                    // Selecting any entry other than the first unselects entry 0 if it was set,
                    // and leaves the other selections as they are.
                    val c = data[0]
                    if (c.isSelected) {
                        c.isSelected = false
                        notifyItemChanged(0)
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.getView<ShapeTextView>(R.id.stv).let {
            it.text = item.des
            it.isSelected = item.isSelected
        }
    }
}
