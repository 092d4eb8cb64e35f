/*
 * Asks the model to export, handing PaperActivityExportLambda over as the follow-up callback.
 */
package com.welvalor.wrongbook.activity

internal class PaperActivitySaveExportLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        activity.model.export(
            PaperActivityExportLambda(activity)
        )
    }
}
