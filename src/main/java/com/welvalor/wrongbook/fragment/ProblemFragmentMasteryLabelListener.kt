/*
 * Makes the mastery row a single-choice label set with no deselect: any tap stores that label's id
 * and marks only it selected.
 */
package com.welvalor.wrongbook.fragment

import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.LabelAdapter3

class ProblemFragmentMasteryLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        fragment.model.problem.masteryId = label.id
        fragment.model.mastery.forEach { content ->
            content.isSelected = content.id == label.id
        }
        // This signals observers to redraw the mastery row.
        fragment.model.masterySuccess.value = true
    }
}
