/*
 * Shows a bottom-anchored grade picker whose rows come from GradeActivity2Model and are drawn by
 * ParentAdapter3 over the model's own content list. onViewCreated sets the grade id, registers
 * observers and attaches the adapter before calling getGrade. Picking a row asks the model to
 * change grade, and when changeGrade fires the selected item goes to the listener and the dialog
 * closes.
 */
package com.welvalor.wrongbook.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.EditActivity6
import com.welvalor.wrongbook.adapter.ParentAdapter3
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.DialogGradeAdultBinding
import com.welvalor.wrongbook.model.GradeActivity2Model
import com.xulin.display.extension.getDp

/**
 * 描述 ： 年级
 */
class GradeAdultDialog(private val gradeId: String, private val listener: (Content) -> Unit) :
    MyDialogFragment(
        ViewGroup.LayoutParams.MATCH_PARENT,
        758.getDp(), R.style.dialog_up_slip_anim,
        Gravity.BOTTOM
    ) {
    private val model: GradeActivity2Model by viewModels()
    /**
     * Parent used for custom entries; overwritten by the placeholder entry's parent id once
     * content loads, but only if that id is non-empty.
     */
    private var parentId = "c8e03bf8c02c4ebeac62c923e0fc3bd5"
    private lateinit var viewBinding: DialogGradeAdultBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogGradeAdultBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override val baseModel: CoreModel
        get() = model


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.gradeId = gradeId
        viewBinding.ivClose.setOnClickListener { dismiss() }
        viewBinding.custom.setOnClickListener {
            InputDialog5("自定义年级", "请输入内容", null, 0, 0, true, true) {
                // Uses whichever parentId is current when the input is confirmed, so confirming
                // before content loads keeps the initial value.
                model.addAdultCheck(parentId, it)
            }.show(childFragmentManager)
        }
        model.contentSuccess.observe(this) {
            // Drop the first "自定义" placeholder entry, remembering its parent id
            for (content1 in model.content) {
                val content2 = content1.content
                // Groups without the placeholder are skipped; the break below stops after the
                // first removal.
                val content3 = content2.firstOrNull { it.des == "自定义" } ?: continue
                if (content3.parentId.isNotEmpty()) {
                    parentId = content3.parentId
                }
                content2.remove(content3)
                mAdapter.notifyDataSetChanged()
                break
            }
        }
        model.showHint.observe(this) {
            // The first callback requests recommendation, the second adds the entry.
            HintDialog6({
                model.setNeedRecommend()
            }, {
                model.addAdult()
            }).show(childFragmentManager)
        }
        model.changeGrade.observe(this) {
            model.selectedGrade?.let { it1 -> listener(it1) }
            this.dismiss()
        }
        viewBinding.recyclerView.adapter = mAdapter
        model.getGrade()
    }

    /**
     * Lazy, so it is built when attached below; it holds model.content itself, which is why
     * removing from that list and notifying refreshes the view.
     */
    private val mAdapter by lazy {
        ParentAdapter3(model.content, {
            // Clears the old row before flagging the new one, so at most one item is selected.
            model.selectedGrade?.apply {
                isSelected = false
                viewBinding.recyclerView.adapter?.notifyItemChanged(parentIndex)
            }
            model.selectedGrade = it
            model.selectedGrade?.apply {
                isSelected = true
                viewBinding.recyclerView.adapter?.notifyItemChanged(parentIndex)
            }
            model.changeGrade(it.id)
        }, {
            // Only editable entries open the editor with their id and name; others just show a
            // toast.
            if (it.isUpdate) {
                startActivity(
                    Intent(
                        requireActivity(),
                        EditActivity6::class.java
                    ).putExtra("id", it.id).putExtra("name", it.des)
                )
            } else {
                ToasterUtilsI.info("系统默认不能修改")
            }
        })
    }
}
