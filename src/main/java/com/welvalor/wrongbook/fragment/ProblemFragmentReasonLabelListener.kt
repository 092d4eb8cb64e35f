/*
 * Handles the error-reason label row with the same flow as custom labels. Tapping 添加 prompts for
 * text that goes to model.addReasonLabel. Tapping another label toggles it as the one selected
 * reason and raises reasonSuccess. A long press on an editable label opens EditActivity2 through
 * reasonUpdateResult with the reason parent id and alias.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.EditActivity2
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.dialog.InputDialog2

class ProblemFragmentReasonLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.des == "添加") {
            InputDialog2("", "请输入错误原因", listener = { s ->
                fragment.model.addReasonLabel(s)
            }).show(fragment.childFragmentManager)
        } else {
            // A second tap on the selected reason clears reasonId.
            if (label.isSelected) {
                label.isSelected = false
                fragment.model.problem.reasonId = ""
            } else {
                fragment.model.problem.reasonId = label.id
                // Only the tapped id stays selected in model.reason.
                fragment.model.reason.forEach { content ->
                    content.isSelected = content.id == label.id
                }
            }
            // This fires after either branch so the reason row redraws.
            fragment.model.reasonSuccess.value = true
        }
    }

    override fun onLabelLongPress(label: Content) {
        if (label.des != "添加") {
            // System reasons have isUpdate unset, so they only show a toast.
            if (label.isUpdate) {
                fragment.reasonUpdateResult.launch(
                    Intent(fragment.requireActivity(), EditActivity2::class.java)
                        .putExtra("title", "错误原因")
                        .putExtra("content", label.des)
                        .putExtra("id", label.id)
                        .putExtra("parentId", fragment.model.reasonParentId)
                        .putExtra("alias", fragment.model.reasonContentAlias)
                )
            } else {
                ToasterUtilsI.info("系统标签不能修改")
            }
        }
    }
}
