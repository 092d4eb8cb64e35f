/*
 * Clears the model's section text, picture lists and rotation lists, then reloads the problem on
 * an IO coroutine. The clearing happens before the launch, so the appends in loadProblemDetail
 * start from empty lists and index alignment holds. Sizes, flags and the subject name are not
 * cleared here; the reload overwrites them.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Problem2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.resetProblem(
    model: TitleDetailActivity3Model,
    problem: Problem2?
) {
    model.title = null
    model.titlePaths.clear()
    model.titlePictures.clear()
    model.titlePictureHeight.clear()
    model.oldTitlePaths.clear()
    model.oldTitlePictures.clear()
    model.answer = null
    model.answerPaths.clear()
    model.answerPictures.clear()
    model.oldAnswerPaths.clear()
    model.oldAnswerPictures.clear()
    model.remark = null
    model.remarkPaths.clear()
    model.remarkPictures.clear()
    model.oldRemarkPaths.clear()
    model.oldRemarkPictures.clear()
    model.degree.clear()
    model.degreeAnswer.clear()
    model.degreeRemark.clear()
    launch(Dispatchers.IO) {
        loadProblemDetail(model, problem)
    }
}
