/*
 * Handles saving. A paper whose paperId is null or empty first goes through SaveDialog to collect
 * its name, grade and subject. An existing paper uploads directly, or binarises its pending
 * pictures first.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.wrongbook.dialog.SaveDialog

internal class PaperActivitySaveDialogLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        // Null and empty paperId both count as a paper that has not been saved yet.
        if (
            activity.model.paperId.isNullOrEmpty()
        ) {
            SaveDialog(
                activity.model.paperName,
                PaperActivitySaveDialogNameLambda(activity),
                PaperActivitySaveDialogUploadLambda(activity)
            ).show(activity.supportFragmentManager)
        } else {
            // Repeats the upload callback's steps but leaves the name, grade and subject fields
            // untouched.
            activity.model.stop = false
            activity.model.needBinaryPath.let {
                if (it.isEmpty()) {
                    activity.model.uploadContent()
                } else {
                    activity.showLoading2()
                    activity.model.saveType = 0
                    activity.model.allowStop = false
                    activity.model.binaryPicture(it)
                }
            }
        }
    }
}
