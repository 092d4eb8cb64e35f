/*
 * Sends the chosen grade id with the stored userEducationId to model.api.changeGrade and returns
 * the raw response for the success or error handlers.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.UpdateUser

class ChangeGradeCall(
    private val model: PaperActivityModel,
    private val id: String
) {

    suspend operator fun invoke(): BaseBean<Any> {
        return model.api.changeGrade(
            UpdateUser(
                educationId = userEducationId, gradeId = id
            )
        )
    }
}
