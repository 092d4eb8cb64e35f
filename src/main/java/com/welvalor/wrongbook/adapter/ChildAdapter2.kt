/*
 * Single-choice list built on BaseQuickAdapter: each row shows an item's description, followed by
 * expandDes when parentId is non-empty, and the selected item gets the check icon and a distinct
 * text color.
 */
package com.welvalor.wrongbook.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R

class ChildAdapter2(private val listener: (content: Content, custom: Boolean) -> Unit) : BaseQuickAdapter<Content,BaseViewHolder>(R.layout.item_child_adapter2) {

    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setVisible(R.id.iv,item.isSelected).getView<AppCompatTextView>(R.id.tv).run {
            text = "${item.des}${if (item.parentId.isEmpty()) "" else item.expandDes}"
            setTextColor(if (item.isSelected) -16760065 else -6710887)
        }
    }

    init {
        // Every tap is reported, flagged custom when des equals that literal; only non-custom taps
        // move the selection, so a custom tap leaves the current choice unchanged.
        setOnItemClickListener { _, _, position ->
            val subject = getItem(position)
            val custom = subject.des == "自定义"
            listener(subject,custom)
            if (!custom){
                data.forEachIndexed { index, content -> content.isSelected = index == position }
                notifyDataSetChanged()
            }
        }
    }
}
