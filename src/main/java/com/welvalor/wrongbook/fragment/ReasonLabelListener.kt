/*
 * Handles taps and long presses on error-reason labels for ProblemNormalFragment. At most one
 * reason stays selected, tracked by labelModel.reasonId, and reasonSuccess is set to ask for a
 * redraw. A long press on a user label opens EditActivity2, and its result returns through
 * reasonUpdateResult.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.EditActivity2
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.dialog.InputDialog2

class ReasonLabelListener(private val owner: ProblemNormalFragment) : LabelAdapter3.Listener {
    override fun onLabelClick(label: Content): Unit = with(owner) {
        // The 添加 entry opens an input dialog whose text goes to addReasonLabel, and it returns
        // before any selection changes.
        if (label.des == "添加") {
            InputDialog2("", "请输入错误原因", autoClose = true,
                listener = { labelModel.addReasonLabel(it) })
                .show(childFragmentManager)
            return
        }

        // Tapping the selected reason clears reasonId; tapping another reason marks only that id
        // as selected in labelModel.reason.
        if (label.isSelected) {
            label.isSelected = false
            labelModel.reasonId = ""
        } else {
            labelModel.reasonId = label.id
            labelModel.reason.forEach { it.isSelected = it.id == label.id }
        }
        labelModel.reasonSuccess.value = true
    }

    override fun onLabelLongPress(label: Content) {
        if (label.des == "添加") {
            return
        }

        // Labels with isUpdate false are treated as system labels and are not editable; a toast is
        // shown instead.
        if (!label.isUpdate) {
            ToasterUtilsI.info("系统标签不能修改")
            return
        }

        val launcher = owner.reasonUpdateResult
        Intent(owner.requireActivity(), EditActivity2::class.java).also {
            it.putExtra("title", "错误原因")
            it.putExtra("content", label.des)
            it.putExtra("id", label.id)
            it.putExtra("parentId", owner.labelModel.reasonParentId)
            it.putExtra("alias", owner.labelModel.reasonContentAlias)
            launcher.launch(it)
        }
    }
}
