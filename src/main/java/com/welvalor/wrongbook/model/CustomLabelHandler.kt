/*
 * Records the label's id and name as the custom parent id and alias that AddCustomLabelRequest
 * later sends, then fills the custom list with "添加" text.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Label

class CustomLabelHandler(private val model: ProblemLabelModel) : (Label) -> Unit {
    override fun invoke(label: Label) {
        model.customParentId = label.id
        model.customContentAlias = label.name
        model.initContent(
            model.customId,
            label.contents,
            model.custom,
            "添加",
            label.contents.size
        )
    }
}
