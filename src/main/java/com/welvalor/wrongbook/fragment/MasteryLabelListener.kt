/*
 * Tapping a mastery label always selects it and never deselects it, so one mastery id stays
 * chosen.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.LabelAdapter3

class MasteryLabelListener(private val owner: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) = with(owner) {
        labelModel.masteryId = label.id
        labelModel.mastery.forEach { it.isSelected = it.id == label.id }
        labelModel.masterySuccess.value = true
    }
}
