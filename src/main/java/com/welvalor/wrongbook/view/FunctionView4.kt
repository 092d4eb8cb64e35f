/*
 * Tool bar of the paper page editor: 裁剪, 旋转, 橡皮, 排序, 删除, 导入, 导出, 框题 (add) and
 * 保存. In preview mode the screen shows shield, a clear cover over the whole bar that swallows
 * taps, and hides the buttons that would change the paper.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FunctionView4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val crop by lazy { button("裁剪") }
    val rotate by lazy { button("旋转") }
    val rubber by lazy { button("橡皮") }
    val sort by lazy { button("排序") }
    val delete by lazy { button("删除") }
    val import by lazy { button("导入") }
    val export by lazy { button("导出") }
    val add by lazy { button("框题") }
    val save by lazy { button("保存", true) }
    val shield by lazy {
        View(context).apply {
            isClickable = true
            visibility = View.GONE
        }
    }

    override val overlays: List<View> by lazy { listOf(shield) }

    init {
        addView(crop)
        addView(rotate)
        addView(rubber)
        addView(sort)
        addView(delete)
        addView(import)
        addView(export)
        addView(add)
        addView(save)
        addView(shield)
    }
}
