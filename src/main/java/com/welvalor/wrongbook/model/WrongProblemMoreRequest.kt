/*
 * Requests the next page of wrong problems, using the model's order and knowledge ids.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.request.GetWrongProblemList as GetWrongProblemListRequest

class WrongProblemMoreRequest(private val model: ProblemActivityModel) {
    suspend operator fun invoke(): BaseBean<GetWrongProblemList> {
        // The page is advanced before the call, so the request asks for the following page, and it
        // stays advanced even if the call throws.
        model.page ++
        return model.api.getWrongProblemList(request = GetWrongProblemListRequest(
            null,
            order = model.order,
            currentPage = model.page,
            knowledgeIds = model.problemIds,
        ))
    }
}
