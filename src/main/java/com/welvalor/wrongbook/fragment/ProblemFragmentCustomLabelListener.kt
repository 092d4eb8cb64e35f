/*
 * Routes taps and long presses on the custom label row of a ProblemFragment into its shared model.
 * Tapping the 添加 entry opens an input dialog whose text goes to model.addCustomLabel. Tapping any
 * other label toggles it as the one selected custom label and then raises customSuccess. A long
 * press on an editable label opens EditActivity2 through customUpdateResult.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.EditActivity2
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.dialog.InputDialog2

class ProblemFragmentCustomLabelListener(private val fragment: ProblemFragment) :
    LabelAdapter3.Listener {
    override fun onLabelClick(label: Content) {
        if (label.des == "添加") {
            InputDialog2("", "请输入自定义标签", listener = { s ->
                fragment.model.addCustomLabel(s)
            }).show(fragment.childFragmentManager)
        } else {
            // Tapping the already selected label clears customId, so no custom label is selected.
            if (label.isSelected) {
                label.isSelected = false
                fragment.model.problem.customId = ""
            } else {
                fragment.model.problem.customId = label.id
                // Only the tapped id stays marked in model.custom, which keeps at most one label
                // selected.
                fragment.model.custom.forEach { content ->
                    content.isSelected = content.id == label.id
                }
            }
            // This is set after either branch, so observers redraw the row on both select and
            // deselect.
            fragment.model.customSuccess.value = true
        }
    }

    override fun onLabelLongPress(label: Content) {
        if (label.des != "添加") {
            // Labels without isUpdate can't be edited and only show a toast.
            if (label.isUpdate) {
                fragment.customUpdateResult.launch(
                    Intent(fragment.requireActivity(), EditActivity2::class.java)
                        .putExtra("title", "自定义标签")
                        .putExtra("content", label.des)
                        .putExtra("id", label.id)
                        .putExtra("parentId", fragment.model.customParentId)
                        .putExtra("alias", fragment.model.customContentAlias)
                )
            } else {
                ToasterUtilsI.info("系统标签不能修改")
            }
        }
    }
}
