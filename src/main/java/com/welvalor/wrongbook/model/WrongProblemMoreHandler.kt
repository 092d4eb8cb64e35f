/*
 * Runs the next-page append on an IO coroutine and passes that coroutine as the scope used to set
 * the success flag on Main.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.GetWrongProblemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WrongProblemMoreHandler(private val model: ProblemActivityModel) {
    suspend operator fun invoke(scope: CoroutineScope, list: GetWrongProblemList) {
        scope.launch(Dispatchers.IO) {
            WrongProblemMoreAppend(result = list, model = model)(scope = this)
        }
    }
}
