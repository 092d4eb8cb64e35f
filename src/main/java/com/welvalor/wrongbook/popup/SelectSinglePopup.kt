/*
 * Single-select popup over contents. A tap moves the isSelected flag to the tapped entry and
 * refreshes both rows. It then calls selectedListener with the position, the entry and whether it
 * is the "全部" entry, and dismisses.
 */
package com.welvalor.wrongbook.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.SingleLabelAdapter
import com.welvalor.wrongbook.view.SelectSingleView

class SelectSinglePopup(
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
        val adapter = SingleLabelAdapter(contents) { p, c ->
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
        container.content.adapter = adapter
    }
}
