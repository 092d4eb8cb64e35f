/*
 * No-op singleton callback that takes a Paper5.Border and ignores it.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.bean.Paper5

internal object PaperActivityAdapterBorderLambda : (Paper5.Border) -> Unit {
    override fun invoke(p1: Paper5.Border) {
    }

}
