/*
 * Fills the model's mastery list from the label's contents through initContent2, passing 4 as the
 * count and empty text, with selections updating masteryId.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Label

class MasteryLabelHandler(private val model: ProblemLabelModel) : (Label) -> Unit {
    override fun invoke(label: Label) {
        model.initContent2(
            model.masteryId,
            label.contents,
            model.mastery,
            "",
            4,
            MasteryIdSetter(model)
        )
    }
}
