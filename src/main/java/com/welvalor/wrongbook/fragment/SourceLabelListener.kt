/*
 * Handles taps on source labels. The 更多 entry opens SourceActivity with the current sourceId and
 * subjectId, and the result returns through sourceResult.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.activity.SourceActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class SourceLabelListener(private val owner: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) = with(owner) {
        if (label.des == "更多") {
            sourceResult.launch(Intent(owner.requireActivity(), SourceActivity::class.java)
                .putExtra("id", labelModel.sourceId)
                .putExtra("subjectId", labelModel.subjectId))
        } else {
            // Any other tap selects that source without toggling it off and sets sourceSuccess.
            labelModel.sourceId = label.id
            labelModel.source.forEach { it.isSelected = it.id == label.id }
            labelModel.sourceSuccess.value = true
        }
    }
}
