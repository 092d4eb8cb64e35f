/*
 * Handles taps on subject labels for a ProblemFragment by writing the chosen subject into the
 * model's problem and keeping the subject list's selection flags in step.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3

class SubjectLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        // The "more" label opens subject management instead of selecting a subject
        if (label.des == "更多") {
            // The current subjectId is passed as the "id" extra, and the result comes back through
            // the fragment's subjectResult launcher.
            fragment.subjectResult.launch(Intent(fragment.requireActivity(), SubjectManagementActivity::class.java).putExtra("id",fragment.model.problem.subjectId))
        } else {
            fragment.model.problem.subjectId = label.id
            fragment.model.problem.subjectName = label.des
            // Only labels whose id matches stay selected, and every other subject is cleared;
            // duplicate ids would all be marked.
            fragment.model.subject.forEach { content ->
                content.isSelected = content.id == label.id
            }
            // Flags the subject change before checkLabel re-evaluates the labels.
            fragment.model.subjectSuccess.value = true
            fragment.model.checkLabel()
        }

    }
}
