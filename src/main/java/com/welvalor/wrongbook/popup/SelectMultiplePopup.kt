/*
 * Multi-select popup over contents, whose isSelected flags are changed in place. Entry 0 is kept
 * selected exactly when no later entry is. The sure button reports the choice as either the "all"
 * case or the selected list, always calls finishListener afterwards, and then dismisses.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.MultipleLabelAdapter
import com.welvalor.wrongbook.view.SelectMultipleView

class SelectMultiplePopup(
    val name: String,
    val contents: ArrayList<Content>,
    val context: Context,
    val attrs: AttributeSet? = null,
    val allListener: () -> Unit,
    val selectedListener: ArrayList<Content>.() -> Unit,
    val finishListener: () -> Unit
) : BasePopupWindow(selfHeight = ViewGroup.LayoutParams.WRAP_CONTENT, context = context, attrs = attrs) {
    lateinit var container: SelectMultipleView

    override fun view(context: Context): View {
        container = SelectMultipleView(context)
        return container
    }

    init {
        container.title.text = name
        // the first entry is the "all" option; it is selected whenever no other entry is
        container.content.adapter = MultipleLabelAdapter(contents) { item ->
            if (item.des == "全部") {
                // Tapping the "all" entry while it is already selected does nothing; otherwise
                // every entry's flag is reset, keeping only entries with an empty id selected.
                if (!item.isSelected) {
                    contents.forEach {
                        it.isSelected = it.id.isEmpty()
                    }
                    container.content.adapter?.notifyDataSetChanged()
                }
            } else {
                item.isSelected = !item.isSelected
                if (item.isSelected) {
                    contents[0].isSelected = false
                } else {
                    contents[0].isSelected = true
                    // Deselecting re-selects entry 0 only if none of entries 1 and up remains
                    // selected: with A and B selected, clearing B leaves entry 0 off, then
                    // clearing A turns it on.
                    for (i in 1 until contents.size) {
                        if (contents[i].isSelected) {
                            contents[0].isSelected = false
                            break
                        }
                    }
                }
                container.content.adapter?.notifyDataSetChanged()
            }
        }
        container.sure.setOnClickListener {
            val selected = ArrayList<Content>()
            contents.forEach {
                if (it.isSelected) {
                    selected.add(it)
                }
            }
            // The list keeps contents order, so the "all" entry, when selected, is at index 0.
            if (selected[0].des == "全部") {
                allListener()
            } else {
                selectedListener(selected)
            }
            finishListener()
            dismiss()
        }
    }
}
