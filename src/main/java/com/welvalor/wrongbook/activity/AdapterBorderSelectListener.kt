/*
 * Border-selection callback that accepts a Paper5.Border and ignores it.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.bean.Paper5

internal object AdapterBorderSelectListener : (Paper5.Border) -> Unit {
    override fun invoke(border: Paper5.Border) {}
}
