/*
 * Tool bar of the print page: 设置 opens the print settings, 导出 the export sheet and 打印 the
 * system print dialog.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet

class FunctionView6 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val setting by lazy { button("设置") }
    val export by lazy { button("导出") }
    val print by lazy { button("打印", true) }

    init {
        addView(setting)
        addView(export)
        addView(print)
    }
}
