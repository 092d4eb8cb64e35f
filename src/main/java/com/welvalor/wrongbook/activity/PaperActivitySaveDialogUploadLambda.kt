/*
 * Fills the model's name, grade and subject from the dialog's comma-separated result, then
 * uploads. It uploads at once when needBinaryPath is empty, otherwise after binarising those
 * pictures with saveType 0.
 */
package com.welvalor.wrongbook.activity

internal class PaperActivitySaveDialogUploadLambda(
    private val activity: PaperActivity,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Uses the same five-field order as the name callback, so a comma inside the name shifts
        // every later field.
        it.split(",").apply {
            activity.model.paperName =
                this[0]
            activity.model.gradeId =
                this[1]
            activity.model.subjectId =
                this[2]
            activity.model.gradeName =
                this[3]
            activity.model.subjectName =
                this[4]
        }
        activity.model.stop = false
        activity.model.needBinaryPath.let {
            if (it.isEmpty()) {
                activity.model.uploadContent()
            } else {
                activity.showLoading2()
                // saveType 0 marks the upload path, in contrast to export's 1.
                activity.model.saveType = 0
                activity.model.allowStop = false
                activity.model.binaryPicture(it)
            }
        }
    }
}
