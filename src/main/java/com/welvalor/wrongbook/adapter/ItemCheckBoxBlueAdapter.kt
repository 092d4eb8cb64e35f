/*
 * Runs a multi-select list of Content labels in which the first entry excludes all the others and
 * at least one entry stays selected. A click flips isSelected on the shared data objects and
 * notifies each changed row, and convert then copies isSelected to the text view so that its
 * selected-state styling shows.
 */
package com.welvalor.wrongbook.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R

class ItemCheckBoxBlueAdapter : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_check_box_blue) {
    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            if (item.isSelected) {
                // The count covers all of data. For example, with items 2 and 4 selected, tapping
                // 4 gives a count of 2, so item 4 may be cleared.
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
            // The tapped row is refreshed first, and the exclusivity pass below may then notify
            // further rows.
            notifyItemChanged(position)

            if (item.isSelected) {
                if (position == 0) {
                    // If data holds only one item, this range is empty and nothing else changes.
                    for (i in 1..data.lastIndex) {
                        val c = data[i]
                        if (c.isSelected) {
                            c.isSelected = false
                            notifyItemChanged(i)
                        }
                    }
                } else {
                    // For example, with item 0 selected, tapping item 3 selects it and clears item
                    // 0.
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
        holder.getView<AppCompatTextView>(R.id.tv).let {
            it.text = item.des
            it.isSelected = item.isSelected
        }
    }
}
