/*
 * Hands a fetched wrong-problem list to the model on an IO coroutine, so item loading runs off the
 * caller's thread.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.GetWrongProblemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WrongProblemResultHandler(private val model: ProblemActivityModel) {
    suspend operator fun invoke(scope: CoroutineScope, list: GetWrongProblemList) {
        scope.launch(Dispatchers.IO) {
            model.loadWrongProblemItems(list)
        }
    }
}
