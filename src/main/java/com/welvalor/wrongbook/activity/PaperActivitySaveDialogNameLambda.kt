/*
 * Splits the dialog result on commas to fill the model's name, grade and subject fields, then
 * shows a warning toast.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.utils.ToasterUtilsI

internal class PaperActivitySaveDialogNameLambda(
    private val activity: PaperActivity,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Needs at least five fields in order. For example, "A,1,2,G,S" gives paperName A, gradeId
        // 1, subjectId 2, gradeName G and subjectName S.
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
        ToasterUtilsI.warning("请先框选需要的题目")
    }
}
