/*
 * Tool bar of the label dialog: 上一步 closes the dialog, 保存 keeps the labels.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet

class FunctionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val last by lazy { button("上一步") }
    val save by lazy { button("保存", true) }

    init {
        addView(last)
        addView(save)
    }
}
