/*
 * Exports the model's papers and, once export finishes, shows an ExportDialog with the total
 * number of problem ids across all papers. The dialog's continue button triggers the add function
 * only when the model type is 0. Its view button opens a new PaperActivity2 for the same paperId.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent

import com.welvalor.wrongbook.dialog.ExportDialog

internal class ExportPapersAction(
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        activity.model.export {
            // Counts ids per paper by splitting on '*'. For example, "a*b*c" adds 3, and an empty
            // string adds 0 rather than the 1 that split would return.
            val size = activity.model.papers.fold(0) { acc, paper ->
                if (paper.problemIds.isEmpty()) {
                    acc
                } else {
                    acc + paper.problemIds.split("*").size
                }
            }
            ExportDialog(
                size, false,
                papers = activity.model.papers,
                onContinue = {
                    if (activity.model.type == 0) {
                        // callOnClick runs the add button's click listener as if it had been
                        // tapped.
                        activity.viewBinding.function.add.callOnClick()
                    }
                },
                onProblem = {
                    activity.startActivity(
                        Intent(activity.mActivity, PaperActivity2::class.java)
                            .putExtra("paperId", activity.model.paperId)
                    )
                }
            ).show(activity.supportFragmentManager)
        }
    }
}
