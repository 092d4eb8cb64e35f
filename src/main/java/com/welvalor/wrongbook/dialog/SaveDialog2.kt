/*
 * Holds a save dialog where the user picks a subject and grade, then passes the choice back
 * through the label or sure callback. The selected ids and names come from SelectDialogModel,
 * which is shared with the host activity. SaveDialog2Model is scoped to this fragment and is
 * exposed as baseModel. Each refresh of the shared model rewrites the subject/grade text. The
 * label and sure buttons both build the same comma-joined string from the shared model and then
 * close the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.getPaperName
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.labelCameraSubject
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.PayVipActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.DialogSave2Binding
import com.welvalor.wrongbook.model.SaveDialog2Model
import com.welvalor.wrongbook.model.SelectDialogModel

/**
 * A width of -1 and a height of -2 equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
 */
class SaveDialog2(
    val paperName: String,
    val label: String.() -> Unit,
    val sure: String.() -> Unit,
) : MyDialogFragment(width = -1, height = -2, animation = R.style.dialog_down_slip_anim) {

    private val model: SaveDialog2Model by viewModels()

    /**
     * This model is scoped to the activity, so the chosen subject and grade outlive this dialog
     * and are seen by other fragments that use activityViewModels.
     */
    private val selectModel: SelectDialogModel by activityViewModels()

    /**
     * This is assigned in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DialogSave2Binding

    override val baseModel: CoreModel
        get() = model

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogSave2Binding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // VIP users don't see the upgrade banner and button
        if (userVip) {
            viewBinding.ktvipbj.visibility = View.GONE
            viewBinding.ktvipan.visibility = View.GONE
        }  else {
            viewBinding.ktvipbj.visibility = View.VISIBLE
            viewBinding.ktvipan.visibility = View.VISIBLE
        }
        model.subject.observe(viewLifecycleOwner) {

        }
        selectModel.refresh.observe(viewLifecycleOwner) {
            // The paper name is recomputed from the current subject, then subject and grade are
            // shown joined by a slash, so Math and Grade 7 give Math/Grade 7.
            selectModel.paperName = getPaperName(selectModel.subjectName)
            viewBinding.tvSubjectGrade.text = selectModel.subjectName + "/" + selectModel.gradeName
        }
        viewBinding.tvSubjectGrade.setOnClickListener {
            SelectDialog(key = "\u6b63\u786e\u6b21\u6570", errorTimes = 10) {

            }.show(childFragmentManager)
        }
        viewBinding.ivLabel.setOnClickListener {
            // The string starts with a comma, so gradeId 3, subjectId 7, gradeName G7 and
            // subjectName Math give ",3,7,G7,Math".
            label("," + selectModel.gradeId + "," + selectModel.subjectId + "," + selectModel.gradeName + "," + selectModel.subjectName)
            dismiss()
        }
        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
        viewBinding.stvSure.setOnClickListener {
            // The subject is stored before sure runs, so code started by the callback can already
            // read it.
            labelCameraSubject = Content(
                    id = selectModel.subjectId,
                    name = selectModel.subjectName,
                    isSelected = false,
                    isChecked = false,
                )
            sure("," + selectModel.gradeId + "," + selectModel.subjectId + "," + selectModel.gradeName + "," + selectModel.subjectName)
            dismiss()
        }
        viewBinding.ktvipbj.setOnClickListener {
            startActivity(Intent(context, PayVipActivity::class.java))
        }
        model.getSubject_2()
    }

}
