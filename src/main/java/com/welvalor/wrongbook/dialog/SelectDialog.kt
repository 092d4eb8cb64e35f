/*
 * Bottom picker for the grade and subject of a paper being saved: the same two wheels as
 * SelectDialog3 (grade left, subject right, the middle row of each resting in the centre band),
 * but on the activity's SelectDialogModel, whose refresh the saving sheet observes. 完成 stores
 * both choices as the next start, posts refresh and passes "gradeId,subjectId" to listener;
 * 添加科目 opens subject management; 取消 closes. key and errorTimes are accepted from the caller
 * but do not change the picker.
 */
package com.welvalor.wrongbook.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.adapter.SelectSinglePopup3Adapter
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SelectDialog3Container
import com.welvalor.wrongbook.model.SelectDialogModel
import com.xulin.display.extension.dp

class SelectDialog(
    val key: String = "",
    val errorTimes: Int = 0,
    val listener: (String) -> Unit
) : MyDialogFragment(height = 544.dp, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    private val model: SelectDialogModel by activityViewModels()

    override val baseModel: CoreModel
        get() = model

    private val container by lazy { SelectDialog3Container(requireActivity()) }

    private val gradeAdapter by lazy { SelectSinglePopup3Adapter { p, _ -> container.grade.smoothScrollToPosition(p) } }
    private val subjectAdapter by lazy { SelectSinglePopup3Adapter { p, _ -> container.subject.smoothScrollToPosition(p) } }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wheel(container.grade, gradeAdapter) { content ->
            if (model.gradeId != content.id) {
                model.gradeId = content.id
                model.gradeName = content.des
                model.refreshSubject(content.id)
            }
        }
        wheel(container.subject, subjectAdapter) { content ->
            model.subjectId = content.id
            model.subjectName = content.des
        }
        model.refreshGrade.observe(viewLifecycleOwner) {
            gradeAdapter.setNewInstance(ArrayList(model.grades))
            (container.grade.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it ?: 0, 0)
        }
        model.refreshSubject.observe(viewLifecycleOwner) {
            subjectAdapter.setNewInstance(ArrayList(model.subjects))
            (container.subject.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it ?: 0, 0)
        }
        container.cancel.setOnClickListener { dismiss() }
        container.addSubject.setOnClickListener {
            startActivity(Intent(requireContext(), SubjectManagementActivity::class.java))
        }
        container.sure.setOnClickListener {
            if (model.gradeId.isEmpty() || model.subjectId.isEmpty()) return@setOnClickListener
            MMKVUtils.putParcelable("IMPORT_PAPER_SELECT_GRADE", Content(model.gradeId, des = model.gradeName))
            MMKVUtils.putParcelable("IMPORT_PAPER_SELECT_SUBJECT", Content(model.subjectId, des = model.subjectName))
            listener("${model.gradeId},${model.subjectId}")
            model.refresh.value = true
            dismiss()
        }
        model.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Subjects added in subject management show up when the user comes back.
        if (model.gradeId.isNotEmpty()) model.refreshSubject(model.gradeId)
    }

    /**
     * Makes list a wheel: rows snap to the centre, and the row resting there is reported.
     */
    private fun wheel(list: RecyclerView, adapter: SelectSinglePopup3Adapter, picked: (Content) -> Unit) {
        val manager = LinearLayoutManager(requireContext())
        list.layoutManager = manager
        list.adapter = adapter
        val snap = LinearSnapHelper()
        snap.attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val centre = snap.findSnapView(manager) ?: return
                adapter.data.getOrNull(manager.getPosition(centre))?.let(picked)
            }
        })
    }
}
