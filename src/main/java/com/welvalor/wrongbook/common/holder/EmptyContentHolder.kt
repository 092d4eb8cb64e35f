/*
 * Wraps an EmptyView as a full-width RecyclerView row, pushed 60dp down from the item above, that
 * shows a caller-supplied message.
 */
package com.welvalor.wrongbook.common.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.view.EmptyView
import com.xulin.display.extension.dp

class EmptyContentHolder(parent: View) : RecyclerView.ViewHolder(EmptyView(parent.context)) {

    val view by lazy { itemView as EmptyView }

    init {
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 60.dp
        }
    }

    /**
     * Only replaces the text, so it can be called again when the holder is rebound.
     */
    fun setInfo(content: String){
        view.des.text = content
    }
}
