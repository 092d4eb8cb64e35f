/*
 * Sends the right count for the given problem id through the model's api and returns its response.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean

class SetRightCountRequest(private val model: ProblemActivityModel, private val id: String, private val count: Int) {
    suspend operator fun invoke(): BaseBean<Any> = model.api.setRightCount(id = id, count = count)
}
