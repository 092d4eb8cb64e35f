/*
 * Calls the jumpToMarket extension on the activity with the fixed package name com.welvalor.qxb.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.extension.jumpToMarket

internal class JumpToMarketAction(
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        activity.jumpToMarket("com.welvalor.qxb")
    }
}
