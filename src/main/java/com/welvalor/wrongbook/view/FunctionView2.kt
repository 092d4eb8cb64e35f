/*
 * Tool bar of the framed-problem editor: 删除 (shown only for an existing frame), 标签 to label the
 * problem and 保存.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FunctionView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val delete by lazy { button("删除").apply { visibility = View.GONE } }
    val add by lazy { button("标签") }
    val save by lazy { button("保存", true) }

    init {
        addView(delete)
        addView(add)
        addView(save)
    }
}
