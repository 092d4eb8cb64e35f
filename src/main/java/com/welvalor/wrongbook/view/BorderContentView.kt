/*
 * Places one clickable child per Paper5.Border at that border's pixel rectangle, with no other
 * positioning. Child i always corresponds to borders[i]. setInfo rebuilds both lists together and
 * wires each child's click to toggle selection. Selection numbering is kept consecutive across
 * every border in papers.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.core.extension.blockQuickClicks
import com.xulin.extension.setLayoutParams

class BorderContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var borders = arrayListOf<Paper5.Border>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each child gets its border's width and height before being measured.
        borders.forEachIndexed { i, border ->
            getChildAt(i).setLayoutParams(border.width, border.height)
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Positions are absolute, taken from the border's left and top, with no use of padding or
        // the parent's bounds.
        borders.forEachIndexed { i, border ->
            getChildAt(i).layout(border.left, border.top, border.left + border.width, border.top + border.height)
        }
    }

    fun setInfo(papers: ArrayList<Paper5>, content: ArrayList<Paper5.Border>, editListener: (Paper5.Border) -> Unit, refreshListener: () -> Unit) {
        this.borders = content
        // removeAllViewsInLayout does not request a layout by itself. When children are added,
        // addView triggers it.
        removeAllViewsInLayout()
        this.borders.forEach { b ->
            ItemBorderView(context).apply {
                setInfo(b)
                setOnClickListener {
                    // A click is ignored whenever blockQuickClicks returns true.
                    if (blockQuickClicks()) return@setOnClickListener
                    border?.run {
                        // Deselecting lowers by one every border whose index is above this one,
                        // keeping numbers consecutive. For example, deselecting 2 of the set 1,2,3
                        // turns 3 into 2. The border itself then drops to 0.
                        if (selected) {
                            selected = false
                            papers.forEach {
                                it.border.forEach {
                                    if (this.index < it.index) it.index -= 1
                                }
                            }
                            index = 0
                        } else {
                            // The new index is the count of selected borders across all papers. If
                            // this border is among them it counts itself: with two already
                            // selected, it becomes 3.
                            index = 0
                            selected = true
                            papers.forEach {
                                it.border.forEach {
                                    if (it.selected) index += 1
                                }
                            }
                        }
                        refreshListener()
                    }
                }
                edit.setOnClickListener {
                    border?.run {
                        editListener(this)
                    }
                }
                this@BorderContentView.addView(this)
            }
        }
        // With no border, no addView runs, so a layout and redraw are forced to clear the old
        // children from the screen.
        if (borders.isEmpty()) {
            requestLayout()
            invalidate()
        }
    }
}
