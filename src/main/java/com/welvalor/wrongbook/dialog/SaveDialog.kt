/*
 * Bottom sheet that names a new paper and files it under a subject and the user's grade before it
 * is saved. The name starts as paperName; the subject starts as the first of the user's subjects
 * (SaveDialogModel) and can be changed from a list; the grade is the selected grade and can be
 * changed with the grade picker. Both buttons pass "name,gradeId,subjectId,gradeName,subjectName"
 * with that string as receiver: 框选错题 to label, which goes on to frame problems, 直接保存 to
 * sure, which saves the paper as it is. A blank name or a missing subject only warns.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SaveDialogContainer
import com.welvalor.wrongbook.model.SaveDialogModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class SaveDialog(
    val paperName: String,
    val label: String.() -> Unit,
    val sure: String.() -> Unit
) : MyDialogFragment(height = -2, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    private val model: SaveDialogModel by viewModels()

    private val container by lazy { SaveDialogContainer(requireActivity()) }

    override val baseModel: CoreModel
        get() = model

    private var gradeId = ""
    private var gradeName = ""

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.name.setText(paperName)
        userGradeSelected.let {
            gradeId = it.id
            gradeName = it.des
        }
        container.grade.text = gradeName
        model.subject.observe(viewLifecycleOwner) { container.subject.text = it }
        container.subject.setOnClickListener {
            if (model.subjects.isEmpty()) {
                ToasterUtilsI.warning("请先添加科目")
                return@setOnClickListener
            }
            model.subjects.forEach { it.isSelected = it.id == model.subjectId }
            SelectSinglePopup("科目", model.subjects, requireContext()) { _, content, _ ->
                model.subjectId = content.id
                model.subject.value = content.des
            }.showAsDropDown(container.subject)
        }
        container.grade.setOnClickListener {
            GradeNormalDialog(gradeId = gradeId) {
                this@SaveDialog.gradeId = id
                this@SaveDialog.gradeName = des
                container.grade.text = this@SaveDialog.gradeName
            }.show(childFragmentManager)
        }
        container.close.setOnClickListener { dismiss() }
        container.label.setOnClickListener { result()?.let { dismiss(); it.label() } }
        container.sure.setOnClickListener { result()?.let { dismiss(); it.sure() } }
        model.getSubject_2()
    }

    private fun result(): String? {
        val name = container.name.text.toString().trim()
        return when {
            name.isEmpty() -> {
                ToasterUtilsI.warning("请输入试卷名称")
                null
            }
            model.subjectId.isEmpty() -> {
                ToasterUtilsI.warning("请选择科目")
                null
            }
            else -> "$name,$gradeId,${model.subjectId},$gradeName,${model.subject.value ?: ""}"
        }
    }
}
