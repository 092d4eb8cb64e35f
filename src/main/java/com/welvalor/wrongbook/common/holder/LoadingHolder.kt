/*
 * Wraps a LoadingView as a full-width RecyclerView row whose height follows its content.
 */
package com.welvalor.wrongbook.common.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.view.LoadingView

class LoadingHolder(parent: View) : RecyclerView.ViewHolder(LoadingView(parent.context)) {

    /**
     * The cast always succeeds because the constructor passes a LoadingView.
     */
    val view by lazy { itemView as LoadingView }

    init {
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
