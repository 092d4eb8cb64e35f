/*
 * Shows MineItem rows with a name, a sub-name and an icon, and runs the item's own onItemClick
 * when its row is tapped. Hidden items stay in the list but are collapsed to zero height instead
 * of being removed, so adapter positions always match the given list.
 */
package com.welvalor.wrongbook.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.bean.MineItem
import com.welvalor.wrongbook.R

class ItemMineFunctionListAdapter(items: MutableList<MineItem>) :
    BaseQuickAdapter<MineItem, BaseViewHolder>(R.layout.item_mine_function_list, items) {
    private val dp48 = SizeUtils.dp2px(48f)

    init {
        setOnItemClickListener { _, _, position ->
            getItem(position).onItemClick.invoke()
        }
    }

    override fun convert(holder: BaseViewHolder, item: MineItem) {
        with(holder.itemView) {
            // The height is set in both cases because a recycled view may come from a row with the
            // other visibility.
            layoutParams.height = if (item.visible) {
                dp48
            } else {
                0
            }
        }

        // Collapsed rows skip binding the text and image, since none of it can be seen.
        if (item.visible) {
            val iv = holder.setText(R.id.tv, item.name)
                .setText(R.id.tv_sub, item.subName)
                .getView<AppCompatImageView>(R.id.iv)
            Glide.with(iv).load(item.resId).into(iv)
        }
    }


}
