/*
 * Tool bar of the framing screen: 添加 frames another problem, 保存 saves the framed problems and
 * shows their count.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet

class FunctionView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FunctionBarView(context, attrs) {
    val add by lazy { button("添加") }
    val save by lazy { button("保存（0）", true) }

    init {
        addView(add)
        addView(save)
    }
}
