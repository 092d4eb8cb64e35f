/*
 * Toggles topic type selection: tapping the selected label deselects it and empties topicTypeId,
 * tapping another selects only that one by id, and either way topicTypeSuccess fires.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.LabelAdapter3

class ProblemNormalFragmentTopicTypeListener(private val fragment: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.isSelected) {
            label.isSelected = false
            fragment.labelModel.topicTypeId = ""
        } else {
            fragment.labelModel.topicTypeId = label.id
            for (c in fragment.labelModel.topicType) {
                c.isSelected = c.id == label.id
            }
        }
        fragment.labelModel.topicTypeSuccess.value = true
    }
}
