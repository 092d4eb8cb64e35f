/*
 * Reacts to subject label taps: the 更多 label launches SubjectActivity for a result with the
 * current subject id, while any other label becomes labelModel's chosen subject, after which
 * subjectSuccess is signalled and labels are rechecked.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.activity.SubjectActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class ProblemNormalFragmentSubjectListener(private val fragment: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.des == "更多") fragment.subjectResult.launch(
            Intent(
                fragment.requireActivity(),
                SubjectActivity::class.java
            )
                .putExtra("id", fragment.labelModel.subjectId)
                .putExtra("camera", true)
        )
        else {
            fragment.labelModel.subjectId = label.id
            fragment.labelModel.subjectName = label.des
            for (c in fragment.labelModel.subject) {
                // Matching by id clears the flag on every entry whose id differs; tapping id 3
                // leaves only entries with id 3 selected.
                c.isSelected = c.id == label.id
            }
            fragment.labelModel.subjectSuccess.value = true
            fragment.labelModel.checkLabel()
        }
    }
}
