/*
 * Sends the right count for the given problem id through the model's api and returns its response.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean

class SetRightCountRequest(private val model: ProblemActivityModel, private val id: String, private val count: Int) {
    suspend operator fun invoke(): BaseBean<Any> = model.api.setRightCount(id = id, count = count)
}

// 修改正确次数时的请求逻辑
suspend fun WrongProblemActivityModel.requestSetRightCount(probId: String, rightCount: Int) =
    api.setRightCount(probId, rightCount)
