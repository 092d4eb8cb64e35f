/*
 * Callback that shows the activity's loading indicator only when a paper was supplied. A null
 * paper makes it a no-op.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.bean.Paper5

internal class ShowLoadingAction(
    private val paper: Paper5?,
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        paper?.let {
            activity.showLoading()
        }
    }
}
