/*
 * Fills the model's topic-type list from the label's contents with empty text, then raises the
 * success flag of every section.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Label

class TopicTypeLabelHandler(private val model: ProblemLabelModel) : (Label) -> Unit {
    override fun invoke(label: Label) {
        model.initContent(
            model.topicTypeId,
            label.contents,
            model.topicType,
            "",
            label.contents.size
        )
        // All seven flags are set here, not just topic type, so every section is signalled
        // together once this handler runs.
        model.subjectSuccess.value = true
        model.sourceSuccess.value = true
        model.masterySuccess.value = true
        model.knowledgeSuccess.value = true
        model.reasonSuccess.value = true
        model.topicTypeSuccess.value = true
        model.customSuccess.value = true
    }
}
