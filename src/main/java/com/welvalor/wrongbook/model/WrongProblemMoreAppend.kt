/*
 * Appends a fetched page to the model's problem list and prepares each item for display. It then
 * updates the count and sets the success flag on the main thread.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.extension.getHtml
import com.welvalor.base.response.GetWrongProblemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WrongProblemMoreAppend(private val result: GetWrongProblemList, private val model: ProblemActivityModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        result.forEach {
            // Items without title text use the stem image path as their picture.
            if (it.stemTitle.isNullOrEmpty()) {
                it.picture = "" + it.stemImgPath
            }
            it.stemTitle?.let { t -> it.stemTitleShow = t.getHtml(model.maxWidth) }
            // Similar-problem links are cleared when the model hides similar items.
            if (!model.showSimilar) { it.secId = null }
            model.problem.add(it)
        }
        // The last item shows whether another page may follow
        model.problem.lastOrNull()?.more = result.isNotEmpty()
        model.sum = model.problem.size
        scope.launch(Dispatchers.Main) {
            WrongProblemMoreShowSuccess(model = model)()
        }
    }
}
