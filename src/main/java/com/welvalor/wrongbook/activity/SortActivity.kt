/*
 * Reorders the pages of a paper. The pages arrive as the "picture" extra; a long press lifts a
 * tile, which can then be dragged to any place in the grid. 保存 returns the pages in their new
 * order as "picture"; back leaves the order unchanged.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.adapter.SortAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.SortActivityContainer

class SortActivity : BaseActivity() {

    private val sortContainer by lazy { SortActivityContainer(this) }

    override fun getContainer(): View = sortContainer

    override fun getStatusBarView(): View = sortContainer.statusBar

    private val papers = ArrayList<Paper5>()

    private val adapter by lazy { SortAdapter(papers) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("picture") as? ArrayList<Paper5>)?.let { papers.addAll(it) }
        sortContainer.content.adapter = adapter
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
                )

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                if (from < 0 || to < 0) return false
                papers.add(to, papers.removeAt(from))
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun isLongPressDragEnabled() = true

            // The numbers under the tiles follow their places, so all are redrawn once a drag
            // ends.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                recyclerView.post { adapter.notifyDataSetChanged() }
            }
        }).attachToRecyclerView(sortContainer.content)
        sortContainer.back.setOnClickListener { onBackPressed() }
        sortContainer.save.setOnClickListener {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("picture", papers))
            finish()
        }
    }
}
