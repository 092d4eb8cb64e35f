/*
 * Builds a reason source-label request from the entered text plus the model's reason parent id,
 * subject id and content alias, then sends it through the model's api.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.SourceLabel
import com.welvalor.base.request.SourceLabel as SourceLabelRequest

class AddReasonLabelRequest(private val model: ProblemLabelModel, private val text: String) {
    suspend operator fun invoke(): BaseBean<SourceLabel> {
        val request = SourceLabelRequest(
            name = text,
            parentId = model.reasonParentId,
            subjectId = model.subjectId,
            contentAlias = model.reasonContentAlias,
        )
        return model.api.addSourceLabel(request)
    }
}
