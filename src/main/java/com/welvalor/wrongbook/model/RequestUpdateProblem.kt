/*
 * Sends an UpdateProblem request to the api and returns the response unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.UpdateProblem

suspend fun ProblemLabelModel.requestUpdateProblem(request: UpdateProblem): BaseBean<Any> {
    return api.updateProblem(request)
}
