/*
 * Toggles the problem's topic type when a type label is tapped, keeping at most one label
 * selected.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.LabelAdapter3

class TopicTypeLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        // Tapping the selected label deselects it and empties typeId, so no type remains chosen.
        if (label.isSelected) {
            label.isSelected = false
            fragment.model.problem.typeId = ""
        } else {
            fragment.model.problem.typeId = label.id
            fragment.model.topicType.forEach { content ->
                content.isSelected = content.id == label.id
            }
        }
        // This is set on both branches, so a deselection is signalled too.
        fragment.model.topicTypeSuccess.value = true
    }
}
