/*
 * Shows VIP package cards, at most one of which is selected through each item's isSelect flag. A
 * tap clears the flag on every item, sets it on the tapped one, reports that item to listener, and
 * then rebinds the whole list so setInfo repaints each card's background from the flags. setInfo
 * also uses packageName to decide whether the icon shows and how the per-month price line is
 * worded. contents is public and changed in place, so callers that read it see the current
 * selection.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.response.VipType
import com.welvalor.wrongbook.view.ItemVipParentView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import java.text.NumberFormat
import java.util.ArrayList

class TypeAdapter(
        val contents: ArrayList<VipType.VipTypeItem>,
        private val listener: (VipType.VipTypeItem) -> Unit
) : RecyclerView.Adapter<TypeAdapter.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    /**
     * Declared inner so the click handler can reach the adapter's contents, listener and
     * notifyDataSetChanged.
     */
    inner class ContentHolder(context: Context): RecyclerView.ViewHolder(ItemVipParentView(context)) {

        val parent by lazy {
            itemView as ItemVipParentView
        }

        val child by lazy {
            parent.content
        }

        init {
            parent.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = 22.dp
                marginEnd = 22.dp
            }
            parent.setOnClickListener {
                // The position is read when the tap happens. Every flag is cleared before one is
                // set, so only the tapped item stays selected even if several started selected.
                val select = contents.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                contents.forEach {
                    it.isSelect = false
                }
                select.isSelect = true
                listener(select)
                // Every row is rebound because the previously selected card, wherever it is, also
                // needs its background reset.
                notifyDataSetChanged()
            }
        }

        fun setInfo(content: VipType.VipTypeItem) {
            if (content.packageName == "连续包年") {
                parent.icon.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the card has the same
                // layout whether or not the icon is shown.
                parent.icon.visibility = View.INVISIBLE
            }
            if (content.isSelect) {
                child.background = RoundRectDrawable(0xFFFDE6C7.toInt(), 16f.dp)
            } else {
                child.background = RoundRectDrawable(0xFFF7F7F7.toInt(), 16f.dp)
            }
            child.type.text = content.packageName
            // Uses the default locale's NumberFormat with at most two decimals and none forced, so
            // a whole amount prints with no decimal part.
            child.price.text = "￥${NumberFormat.getInstance().apply {
                this.maximumFractionDigits = 2
                this.minimumFractionDigits = 0
            }.format(content.showPackageMoney)} "

            child.sourcePriceTitle.text = " 原价￥${NumberFormat.getInstance().apply {
                this.maximumFractionDigits = 2
                this.minimumFractionDigits = 0
            }.format(content.showLineMoney)} "
            when (content.packageName) {
                "连续包月" -> {
                    child.sourcePrice.text = "${NumberFormat.getInstance().apply {
                        this.maximumFractionDigits = 2
                        this.minimumFractionDigits = 0
                    }.format(content.showPackageMoney)}元/月"
                }
                "1个月VIP" -> {
                    child.sourcePrice.text = "${NumberFormat.getInstance().apply {
                        this.maximumFractionDigits = 2
                        this.minimumFractionDigits = 0
                    }.format(content.showPackageMoney)}元/月"
                }
                "6个月VIP" -> {
                    // Multi-month packages show an equivalent monthly figure. For example,
                    // "6个月VIP" at 120 gives 折合20元/月. Monthly packages show their full price as the
                    // per-month figure.
                    child.sourcePrice.text = "折合${NumberFormat.getInstance().apply {
                        this.maximumFractionDigits = 2
                        this.minimumFractionDigits = 0
                    }.format(content.showPackageMoney / 6)}元/月"
                }
                "12个月VIP" -> {
                    child.sourcePrice.text = "折合${NumberFormat.getInstance().apply {
                        this.maximumFractionDigits = 2
                        this.minimumFractionDigits = 0
                    }.format(content.showPackageMoney / 12)}元/月"
                }
                "连续包年" -> {
                    child.sourcePrice.text = "折合${NumberFormat.getInstance().apply {
                        this.maximumFractionDigits = 2
                        this.minimumFractionDigits = 0
                    }.format(content.showPackageMoney / 12)}元/月"
                }
            }
        }

    }

}
