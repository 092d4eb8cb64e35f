/*
 * Handles taps on knowledge-point labels. The 添加 entry opens PointActivity with the current
 * knowledgeId and subject, and the result returns through knowledgeResult. Any other tap toggles a
 * single selection in labelModel.knowledge and sets knowledgeSuccess.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.activity.PointActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class KnowledgeLabelListener(private val owner: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content): Unit = with(owner) {
        if (label.des == "添加") {
            // The title joins the selected grade's des, which is empty when there is none, with
            // subjectName. For example, grade "G" and subject "S" give "GS知识点".
            knowledgeResult.launch(Intent(owner.requireActivity(), PointActivity::class.java)
                .putExtra("id", labelModel.knowledgeId)
                .putExtra("subjectId", labelModel.subjectId)
                .putExtra("title", userGradeSelected?.des.orEmpty() + labelModel.subjectName + "知识点"))
        } else {
            if (label.isSelected) {
                label.isSelected = false
                labelModel.knowledgeId = ""
            } else {
                labelModel.knowledgeId = label.id
                labelModel.knowledge.forEach { it.isSelected = it.id == label.id }
            }
            labelModel.knowledgeSuccess.value = true
        }
    }
}
