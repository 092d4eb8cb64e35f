/*
 * Handles taps and long presses on custom labels for ProblemNormalFragment. At most one custom
 * label stays selected, tracked by labelModel.customId, and customSuccess is set to ask for a
 * redraw. A long press on a user label opens EditActivity2, and its result returns through the
 * fragment's customUpdateResult launcher.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.EditActivity2
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.dialog.InputDialog2

class CustomLabelListener(private val owner: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content): Unit = with(owner) {
        // The 添加 entry is not a real label, so it opens an input dialog and returns before any
        // selection changes.
        if (label.des == "添加") {
            InputDialog2("", "请输入自定义标签", autoClose = true,
                listener = { labelModel.addCustomLabel(it) })
                .show(childFragmentManager)
            return
        }

        // Tapping the selected label clears customId; tapping any other label marks only that id
        // as selected in labelModel.custom.
        if (label.isSelected) {
            label.isSelected = false
            labelModel.customId = ""
        } else {
            labelModel.customId = label.id
            labelModel.custom.forEach { it.isSelected = it.id == label.id }
        }
        labelModel.customSuccess.value = true
    }

    override fun onLabelLongPress(label: Content) {
        if (label.des == "添加") {
            return
        }

        // Labels with isUpdate false are treated as system labels and only show a toast.
        if (!label.isUpdate) {
            ToasterUtilsI.info("系统标签不能修改")
            return
        }

        val launcher = owner.customUpdateResult
        Intent(owner.requireActivity(), EditActivity2::class.java).also {
            it.putExtra("title", "自定义标签")
            it.putExtra("content", label.des)
            it.putExtra("id", label.id)
            it.putExtra("parentId", owner.labelModel.customParentId)
            it.putExtra("alias", owner.labelModel.customContentAlias)
            launcher.launch(it)
        }
    }
}
