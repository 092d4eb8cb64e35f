/*
 * Shows a bottom-sheet grade picker in which a parent list drives a child list. onViewCreated
 * copies the constructor options into GradeNormalDialogModel, attaches both adapters and calls
 * getGradeWrongNum. Each contentSuccess event refreshes the parent list and reloads the children
 * of the selected parent. Picking a child either reports it at once or first waits for the model's
 * changeGrade callback, and the "add" entry opens an input dialog instead.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ChildAdapter2
import com.welvalor.wrongbook.adapter.ParentAdapter4
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.DialogGradeNormalBinding
import com.welvalor.wrongbook.model.GradeNormalDialogModel
import com.xulin.display.extension.dp

/**
 * Height is 758.dp plus marginTop only when marginTop > 0, so the default -1 gives 758.dp and 100
 * gives 100 + 758.dp.
 */
class GradeNormalDialog(
    private val gradeId: String,
    private val isShowWrongNum: Boolean = false,
    private val isShowCustom: Boolean = false,
    private val isChangeGrade: Boolean = false,
    animationI: Int = R.style.dialog_up_slip_anim,
    gravityI: Int = Gravity.BOTTOM,
    marginTop: Int = -1,
    private val listener: Content.() -> Unit,
) : MyDialogFragment(WindowManager.LayoutParams.MATCH_PARENT, if (marginTop > 0) marginTop + 758.dp else 758.dp, animationI, gravityI) {

    private val model by viewModels<GradeNormalDialogModel>()

    override val baseModel: CoreModel
        get() = model

    private lateinit var viewBinding: DialogGradeNormalBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogGradeNormalBinding.inflate(inflater, container, false)
        viewBinding = binding
        return viewBinding.root
    }

    /**
     * Shares model.content by reference, so notifyDataSetChanged shows model updates without
     * handing over a new list.
     */
    private val parentAdapter by lazy {
        ParentAdapter4(model.content) { content ->
            childAdapter.setNewInstance(content)
        }
    }

    val childAdapter by lazy {
        ChildAdapter2 { content, isAdd ->
            if (isAdd) {
                // Entered text goes to addAdultCheck with the tapped entry's parentId.
                InputDialog5("自定义年级", "请输入内容", isShowCancel = true, isAutoDismiss = true) { text ->
                    model.addAdultCheck(content.parentId, text)
                }.show(childFragmentManager)
            } else {
                // Stored before changeGrade because its callback reads selectedGrade back, and the
                // listener fires only after that callback.
                model.selectedGrade = content
                if (isChangeGrade) {
                    model.changeGrade(content.id) {
                        model.selectedGrade?.let { content -> listener(content) }
                        dismiss()
                    }
                } else {
                    listener(content)
                    dismiss()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.isShowCustom = isShowCustom
        model.contentSuccess.observe(viewLifecycleOwner) {
            parentAdapter.notifyDataSetChanged()
            // getOrNull turns an out-of-range selectedIndex, such as on an empty list, into a null
            // child list instead of a crash.
            childAdapter.setNewInstance(model.content.getOrNull(parentAdapter.selectedIndex)?.childs)
        }
        model.showHint.observe(this) {
            HintDialog6({
                model.setNeedRecommend()        //设置需要显示推荐
            }, {
                model.addAdult()        //添加成人
            }).show(childFragmentManager)
        }
        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
        viewBinding.recyclerViewParent.adapter = parentAdapter
        viewBinding.recyclerViewChild.adapter = childAdapter
        // These are assigned before getGradeWrongNum, so the model holds them when loading starts.
        model.gradeId = gradeId
        model.isShowWrongNum = isShowWrongNum
        model.getGradeWrongNum()
    }
}
