/*
 * Lists Content items by their des text, and the click listener registered at construction passes
 * each tapped row's position and item to the caller's callback.
 */
package com.welvalor.wrongbook.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R

class SelectSinglePopup3Adapter(
    itemClick: (position: Int, data: Content) -> Unit
) : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_select_single_popup3) {

    init {
        setOnItemClickListener { _, _, i ->
            itemClick.invoke(i, getItem(i))
        }
    }

    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setText(R.id.tv, item.des)
    }

}
