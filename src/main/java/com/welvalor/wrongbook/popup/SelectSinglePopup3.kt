/*
 * Same single-select behaviour as SelectSinglePopup, but the adapter is created with only the tap
 * callback and receives contents through setList before being attached. A tap clears the previous
 * selection, marks the tapped entry, refreshes both rows, reports the position, the entry and
 * whether it is "全部", then dismisses.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.SelectSinglePopup3Adapter
import com.welvalor.wrongbook.view.SelectSingleView

class SelectSinglePopup3(
    val name: String,
    val contents: ArrayList<Content>,
    val context: Context,
    val attrs: AttributeSet? = null,
    val selectedListener: (Int, Content, isAll: Boolean) -> Unit
) : BasePopupWindow(selfHeight = ViewGroup.LayoutParams.WRAP_CONTENT, context = context, attrs = attrs) {
    lateinit var container: SelectSingleView

    override fun view(context: Context): View {
        container = SelectSingleView(context)
        return container
    }

    init {
        container.title.text = name
        val adapter = SelectSinglePopup3Adapter { p, c ->
            for (i in contents.indices) {
                if (contents[i].isSelected) {
                    contents[i].isSelected = false
                    container.content.adapter?.notifyItemChanged(i)
                    break
                }
            }
            c.isSelected = true
            container.content.adapter?.notifyItemChanged(p)
            selectedListener(p, c, c.des == "全部")
            dismiss()
        }
        // The data must be set here because this adapter's constructor takes no list.
        adapter.setList(contents)
        container.content.adapter = adapter
    }
}
