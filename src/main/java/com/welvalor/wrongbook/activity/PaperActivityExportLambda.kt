/*
 * Runs the export directly when needBinaryPath is empty. Otherwise it shows loading and binarises
 * those pictures with saveType 1 and allowStop off.
 */
package com.welvalor.wrongbook.activity

internal class PaperActivityExportLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        activity.model.stop = false
        activity.model.needBinaryPath.let {
            if (it.isEmpty()) {
                activity.export()
            } else {
                activity.showLoading2()
                // saveType 1 marks the export path; the save and upload callbacks use 0.
                activity.model.saveType = 1
                activity.model.allowStop = false
                activity.model.binaryPicture(it)
            }
        }
    }
}
