/*
 * Handles taps on the knowledge-point label row of a ProblemFragment. The 添加 entry opens
 * PointActivity through knowledgeResult, passing the current knowledgeId and subjectId. Any other
 * label toggles as the single selected knowledge point, and knowledgeSuccess is then raised.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.activity.PointActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class ProblemFragmentKnowledgeLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.des == "添加") {
            // The title joins the selected grade's des, or nothing when no grade is set, with the
            // subject name and a fixed suffix.
            fragment.knowledgeResult.launch(
                Intent(fragment.requireActivity(), PointActivity::class.java)
                    .putExtra("id", fragment.model.problem.knowledgeId)
                    .putExtra("subjectId", fragment.model.problem.subjectId)
                    .putExtra(
                        "title",
                        (userGradeSelected?.des.orEmpty() + fragment.model.problem.subjectName + "知识点")
                    )
            )
        } else {
            // Tapping the selected label clears knowledgeId and leaves every label unselected.
            if (label.isSelected) {
                label.isSelected = false
                fragment.model.problem.knowledgeId = ""
            } else {
                fragment.model.problem.knowledgeId = label.id
                fragment.model.knowledge.forEach { content ->
                    content.isSelected = content.id == label.id
                }
            }
            // This is raised after both select and deselect so the row refreshes.
            fragment.model.knowledgeSuccess.value = true
        }
    }
}
