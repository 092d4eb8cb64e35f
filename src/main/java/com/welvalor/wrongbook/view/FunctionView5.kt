/*
 * Tool bar of the paper preview: 删除, 导出, 添加 pages and 错题 (shown only when the paper has
 * problems recorded).
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet

class FunctionView5 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val delete by lazy { button("删除") }
    val export by lazy { button("导出") }
    val add by lazy { button("添加") }
    val problem by lazy { button("错题", true) }

    init {
        addView(delete)
        addView(export)
        addView(add)
        addView(problem)
    }
}
