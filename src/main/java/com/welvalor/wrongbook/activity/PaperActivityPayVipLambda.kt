/*
 * Callback that opens PayVipActivity from the activity with a plain startActivity, expecting no
 * result back.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent

internal class PaperActivityPayVipLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(activity.mActivity,
                PayVipActivity::class.java)
        )
    }
}
