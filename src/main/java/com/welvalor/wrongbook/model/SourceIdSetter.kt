/*
 * Selection callback that stores the chosen item's id as the model's sourceId.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content

class SourceIdSetter(private val model: ProblemLabelModel) : (Content) -> Unit {
    override fun invoke(content: Content) {
        model.sourceId = content.id
    }
}
