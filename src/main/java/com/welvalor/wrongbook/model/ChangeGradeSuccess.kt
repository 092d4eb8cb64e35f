/*
 * After a grade change, stores the selected grade and its parent education id. It then reloads
 * subjects, and only once they are loaded marks them initialised and saves the paper.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.initSubject
import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected

class ChangeGradeSuccess(
    private val model: PaperActivityModel
) {

    operator fun invoke(result: Any?) {
        //修改成功之后传入新内容
        model.selectedGrade?.let {
            userGradeSelected = it
            // This is an empty string when userGrade or its entry at parentIndex is missing.
            userEducationId = userGrade?.contents?.getOrNull(it.parentIndex)?.id ?: ""
        }
        model.getSubject {
            initSubject = true
            model.addPaper()
        }
    }
}
