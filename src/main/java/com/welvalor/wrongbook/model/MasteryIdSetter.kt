/*
 * Selection callback that stores the chosen item's id as the model's masteryId.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content

class MasteryIdSetter(private val model: ProblemLabelModel) : (Content) -> Unit {
    override fun invoke(content: Content) {
        model.masteryId = content.id
    }
}
