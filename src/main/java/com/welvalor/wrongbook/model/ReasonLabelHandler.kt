/*
 * Records the label's id and name as the reason parent id and alias that AddReasonLabelRequest
 * later sends, then fills the reason list with "添加" text.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Label

class ReasonLabelHandler(private val model: ProblemLabelModel) : (Label) -> Unit {
    override fun invoke(label: Label) {
        model.reasonParentId = label.id
        model.reasonContentAlias = label.name
        model.initContent(
            model.reasonId,
            label.contents,
            model.reason,
            "添加",
            label.contents.size
        )
    }
}
