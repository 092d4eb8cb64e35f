/*
 * Launches BorderActivity through the activity's borderResult launcher, passing the model's
 * papers, the showColor flag and mode 0 as extras.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent

import java.io.Serializable

internal class OpenBorderAction(
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        activity.borderResult.launch(
            Intent(activity.mActivity, BorderActivity::class.java)
                .putExtra("papers", activity.model.papers as Serializable)
                .putExtra("showColor", activity.model.showColor)
                .putExtra("mode", 0)
        )
    }
}
