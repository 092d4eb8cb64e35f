/*
 * Starts BorderActivity through the activity's borderResult launcher. It passes the model's
 * paperId, the papers list, the showColor flag, a fixed mode of 1 and the current index.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent

import java.io.Serializable

internal class PaperActivityBorderLaunchLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        // The papers list is cast to Serializable so putExtra accepts it. The index falls back to
        // 0 when index holds no value.
        activity.borderResult.launch(
            Intent(activity.mActivity,
                BorderActivity::class.java
            )
                .putExtra(
                    "paperId",
                    activity.model.paperId
                )
                .putExtra(
                    "papers",
                    activity.model.papers as Serializable
                )
                .putExtra(
                    "showColor",
                    activity.model.showColor
                )
                .putExtra(
                    "mode",
                    1
                )
                .putExtra(
                    "index",
                    activity.model.index.value ?: 0
                )
        )
    }
}
