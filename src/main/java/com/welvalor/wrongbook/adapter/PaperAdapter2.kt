/*
 * Binds paginated paper-list records to item_paper_fragment rows that show a name, date, selection
 * mark, thumbnail and picture count. Thumbnails come from a comma-separated path string.
 * oldPaperIsShow picks between oldPaperPath and paperPath, Glide loads the first entry with centre
 * crop and 3dp rounded corners, and the number of entries becomes the count text. Delete mode
 * works through isDeleteState: a tap toggles item.isSelected and rebinds the row before the
 * callback runs.
 */
package com.welvalor.wrongbook.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.extension.date
import com.welvalor.base.response.GetPaperList
import com.welvalor.wrongbook.R

class PaperAdapter2 constructor(
    private val itemClickListener: (isDelete: Boolean, GetPaperList.GetPaperListItem) -> Unit
) :
    BaseQuickAdapter<GetPaperList.GetPaperListItem, BaseViewHolder>(R.layout.item_paper_fragment),
    LoadMoreModule {

    /**
     * Read on every bind, so after changing it the caller must refresh the visible rows for the
     * selection marks to appear or hide.
     */
    var isDeleteState = false

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            if (isDeleteState) {
                item.isSelected = !item.isSelected
                notifyItemChanged(position)
            }
            itemClickListener(isDeleteState, item)
        }
    }

    /**
     * The Glide builder calls return values that are not used here, which is what this lint
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: GetPaperList.GetPaperListItem) {
        holder.setText(R.id.tv_paper_name, item.paperName)
            .setText(R.id.tv_date, item.createTime?.date)
            .getView<AppCompatImageView>(R.id.iv_select).run {
                visibility = if (isDeleteState) View.VISIBLE else View.GONE
                isSelected = item.isSelected
            }
        val imageView = holder.getView<AppCompatImageView>(R.id.iv_picture)
        // Shows the first picture of the comma-separated path list and returns the picture count
        val pictureTotal = if (item.oldPaperIsShow == 1) {
            // For example, "a.jpg,b.jpg,c.jpg" loads a.jpg and shows "3". A null path clears the
            // thumbnail a recycled row still holds and falls back to "0".
            item.oldPaperPath?.let {
                val list = it.split(",")
                if (list.isNotEmpty()) {
                    // Glide.with(imageView) ties the request to the view's lifecycle, and
                    // into(imageView) replaces any earlier request on the same recycled view.
                    Glide.with(imageView).load(list[0])
                        .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(3f)))
                        .into(imageView)
                    list.size.toString()
                } else null
            } ?: "0".also { Glide.with(imageView).clear(imageView) }
        } else {
            // Same handling as above, used when oldPaperIsShow is any value other than 1.
            item.paperPath?.let {
                val list = it.split(",")
                if (list.isNotEmpty()) {
                    Glide.with(imageView).load(list[0])
                        .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(3f)))
                        .into(imageView)
                    list.size.toString()
                } else null
            } ?: "0".also { Glide.with(imageView).clear(imageView) }
        }
        // Set after the image branch, so the count always comes from the same path list as the
        // thumbnail.
        holder.setText(R.id.stv_count, pictureTotal)
    }
}
