/*
 * Handles the source label row. The 更多 entry opens SourceActivity through sourceResult; any other
 * tap selects that source.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.activity.SourceActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class ProblemFragmentSourceLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.des == "更多") {
            fragment.sourceResult.launch(
                Intent(fragment.activity, SourceActivity::class.java)
                    .putExtra("id", fragment.model.problem.sourceId)
                    .putExtra("subjectId", fragment.model.problem.subjectId)
            )
        } else {
            // Unlike custom and reason labels, this has no deselect: tapping the selected source
            // keeps it selected.
            fragment.model.problem.sourceId = label.id
            fragment.model.source.forEach { content ->
                content.isSelected = content.id == label.id
            }
            fragment.model.sourceSuccess.value = true
        }
    }
}
