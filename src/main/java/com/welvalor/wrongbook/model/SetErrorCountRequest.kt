/*
 * Sends the given problem id's error count through the model's api and returns the response.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean

class SetErrorCountRequest(private val model: ProblemActivityModel, private val id: String, private val count: Int) {
    suspend operator fun invoke(): BaseBean<Any> = model.api.setErrorCount(id = id, count = count)
}

// 修改错误次数时的请求逻辑
suspend fun WrongProblemActivityModel.requestSetErrorCount(probId: String, errorCount: Int) =
    api.setErrorCount(probId, errorCount)
