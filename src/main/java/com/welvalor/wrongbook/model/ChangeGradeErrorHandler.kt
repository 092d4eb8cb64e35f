/*
 * Handles a failed grade change. An error carrying code 200 is treated exactly like
 * ChangeGradeSuccess: it updates the stored grade and education id, then reloads subjects before
 * saving the paper. Any other code only shows the error message as a warning toast.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.initSubject
import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.xulin.retrofit.bean.Error

class ChangeGradeErrorHandler(
    private val model: PaperActivityModel
) {

    operator fun invoke(error: Error) {
        if (error.code == 200) {
            model.selectedGrade?.let {
                userGradeSelected = it
                userEducationId = userGrade?.contents?.getOrNull(it.parentIndex)?.id ?: ""
            }
            model.getSubject {
                initSubject = true
                model.addPaper()
            }
        } else {
            ToasterUtilsI.warning(error.message)
        }
    }
}
