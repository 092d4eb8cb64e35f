/*
 * Binds paginated paper records to item_problem_fragment2 rows through BaseQuickAdapter with
 * load-more support. A row shows the name, date, right, wrong and ungraded counts, subject and a
 * mode text. The status icon and check button depend on whether any answers are still ungraded.
 * isDeleteState switches the adapter into a selection mode in which row taps toggle
 * item.isSelected.
 */
package com.welvalor.wrongbook.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welvalor.base.extension.date
import com.welvalor.base.response.GetPaper2
import com.welvalor.wrongbook.R

class PaperAdapter constructor(
    private val itemClickListener: (isDelete: Boolean, GetPaper2.GetPaperItem) -> Unit,
    private val onCheckClick: GetPaper2.GetPaperItem.() -> Unit
) :
    BaseQuickAdapter<GetPaper2.GetPaperItem, BaseViewHolder>(R.layout.item_problem_fragment2),
    LoadMoreModule {

    /**
     * Only read in convert and in the item click handler, so changing it does not rebind rows
     * already on screen; the caller must refresh them.
     */
    var isDeleteState = false

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            // In delete mode the item's own isSelected is flipped and its row rebound before the
            // callback runs, so the callback sees the new state.
            if (isDeleteState) {
                item.isSelected = !item.isSelected
                notifyItemChanged(position)
            }
            itemClickListener(isDeleteState, item)
        }
        addChildClickViewIds(R.id.button)
        setOnItemChildClickListener { _, _, position ->
            onCheckClick(getItem(position))
        }
    }

    /**
     * Maps makeType 1 to 3 to a mode label; any other value, including the 5 used below for null,
     * shows empty text.
     */
    private fun getMode(mode: Int) = when (mode) {
        1 -> {
            "智能组卷"
        }

        2 -> {
            "高级组卷"
        }

        3 -> {
            "错题组卷"
        }

        else -> {
            ""
        }
    }

    override fun convert(holder: BaseViewHolder, item: GetPaper2.GetPaperItem) {
        // Elvis binds tighter than >, so this reads as (checkNoNum ?: 0) > 0. For example, null or
        // 0 ungraded gives false, and 3 gives true.
        val makePaper = item.checkNoNum ?: 0 > 0
        holder.setImageResource(R.id.iv_picture, if (makePaper) R.drawable.ic_core_word_wait2 else R.drawable.ic_core_word_finish2)
            .setText(R.id.tv_paper_name, item.paperName)
            .setText(R.id.tv_date, item.createTime?.date)
            .setText(R.id.sure, "作对" + (item.rightNum ?: 0))
            .setText(R.id.error, "作错" + (item.wrongNum ?: 0))
            .setText(R.id.wait, "未批改" + (item.checkNoNum ?: 0))
            .setText(R.id.subject, item.subjectName)
            .setText(R.id.mode, getMode(item.makeType ?: 5))
            .getView<AppCompatImageView>(R.id.iv_select).run {
                visibility = if (isDeleteState) View.VISIBLE else View.GONE
                isSelected = item.isSelected
            }
        // The check button only appears while ungraded answers remain; its taps reach onCheckClick
        // through the child-click id registered in init.
        holder.setVisible(R.id.button, makePaper)
    }
}
