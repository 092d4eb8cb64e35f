/*
 * Shows the signed-in user's imported papers as a paged list that can be filtered by grade,
 * subject and import date, opened for preview, or batch-deleted. Filter state lives in a
 * PaperFragmentModel scoped to the host activity, so it survives when the fragment's view is
 * recreated. Each filter handler writes the model, then calls getDatas(true), which fetches page
 * one and passes the result to dealOnOk. Delete mode follows the model's showClose LiveData: the
 * first tap on the delete button only sets it to true, and the observer then switches the adapter
 * and the bottom bar.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.welvalor.base.response.GetPaperList
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.activity.PreviewActivity
import com.welvalor.wrongbook.adapter.PaperAdapter2
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentPaperBinding
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.PaperFragmentModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.welvalor.wrongbook.utils.PartShadowUtils
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date

class PaperFragment : BaseFragment2<FragmentPaperBinding>() {
    private val model: PaperFragmentModel by activityViewModels()
    private val mAdapter by lazy {
        // The flag is true when an item's selection is toggled in delete mode, so only the count
        // is refreshed. Otherwise the tap opens the paper in PreviewActivity with type 0 and empty
        // grade and subject names.
        PaperAdapter2 { isSelect, e ->
            if (isSelect) {
                setDeleteCount()
            } else {
                startActivity(
                    Intent(
                        mActivity, PreviewActivity::class.java
                    ).putExtra("gradeId", e.gradeId).putExtra("gradeName", "")
                        .putExtra("subjectId", e.subjectId).putExtra("subjectName", "")
                        .putExtra("type", 0).putExtra("paperId", e.id)
                        .putExtra("paperName", e.paperName)
                )
            }
        }
    }

    override fun getBaseModel(): CoreModel = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every change of showClose sets the adapter's mode and redraws all rows, because each
        // row's checkbox depends on that mode.
        model.showClose.observe(viewLifecycleOwner) {
            mAdapter.isDeleteState = it
            mAdapter.notifyDataSetChanged()
            viewBinding.viewBottom.isVisible = it
            viewBinding.stvSelectAll.isVisible = it
            viewBinding.stvDelete.isVisible = it
        }
        viewBinding.recyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            getDatas(false)
        }
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The spinner is cleared at once rather than when the reply arrives.
            viewBinding.swipeRefreshLayout.isRefreshing = false
            getDatas(true)
        }
        viewBinding.grade.setOnClickListener {
            PartShadowUtils.getGradeNormalView(
                viewBinding.line, this, true, true
            ) {
                viewBinding.grade.text = it.des
                model.gradeId = it.id
                getDatas(true)
            }.setGradeId(model.gradeId).show()
        }

        viewBinding.subject.setOnClickListener {
            // Selection flags are rebuilt from subjectId on each open, so choices made in a popup
            // that was not confirmed do not carry over.
            model.subjectSelect.forEach { it.selected = false }
            if (model.subjectId.isEmpty()) {
                // When no subject is chosen, the first entry is marked, which the popup treats as
                // "all subjects".
                model.subjectSelect[0].selected = true
            } else {
                model.subjectId.forEach { did ->
                    run {
                        model.subjectSelect.forEach {
                            if (did == it.id) {
                                it.selected = true
                                // Leaves only the inner scan, so each stored id marks at most its
                                // first matching entry, and the outer loop goes on to the next id.
                                return@run
                            }
                        }
                    }
                }
            }
            // Tapping reset clears the ids, and confirming rebuilds them from the items passed in
            // as this, with their names joined without a separator. The list reloads on dismiss,
            // whichever way the popup closes.
            SelectMultiplePopup("全部科目",
                model.subjectSelect, requireActivity(), allListener = {
                    model.subjectId = arrayListOf()
                    viewBinding.subject.text = "全部科目"
                }, selectedListener = {
                    model.subjectId = arrayListOf()
                    var str = ""
                    this.forEach {
                        model.subjectId.add(it.id)
                        str += it.des
                    }
                    viewBinding.subject.text = str
                }, finishListener = {
                    getDatas(true)
                }).showAsDropDown(viewBinding.line)
        }

        viewBinding.date.setOnClickListener {
            SelectSinglePopup("导入时间", model.dateSelect,
                requireActivity(),
                selectedListener = { _, current, _ ->
                    when (current.des) {
                        "全部" -> {
                            viewBinding.date.text = "导入时间"
                            model.startDate = ""
                            model.endDate = ""
                            getDatas(true)
                        }

                        "7天内" -> {
                            viewBinding.date.text = current.des
                            val date = com.xulin.extension.date
                            val startDate = Calendar.getInstance()
                            startDate.time =
                                getDateFormat("-").parse(date) ?: Date()
                            // Calendar is lenient by default, so a day below one rolls back into
                            // the previous month. For example, day 3 minus 7 gives -4, which
                            // becomes a day near the end of the month before. The range then ends
                            // at today's date string.
                            startDate.set(
                                Calendar.DAY_OF_MONTH,
                                startDate.get(Calendar.DAY_OF_MONTH) - 7
                            )
                            model.startDate =
                                getDateFormat("-").format(startDate.time)
                            model.endDate = date
                            getDatas(true)
                        }

                        "30天内" -> {
                            viewBinding.date.text = current.des
                            val date = com.xulin.extension.date
                            val startDate = Calendar.getInstance()
                            startDate.time = getDateFormat("-").parse(date) ?: Date()
                            startDate.set(
                                java.util.Calendar.DAY_OF_MONTH,
                                startDate.get(java.util.Calendar.DAY_OF_MONTH) - 30
                            )
                            model.startDate =
                                getDateFormat("-").format(startDate.time)
                            model.endDate = date
                            getDatas(true)
                        }

                        else -> {
                            // Custom range: the start date from the first dialog is captured in
                            // result. The model is written only after the end date is chosen, so
                            // closing the second dialog leaves the current filter unchanged.
                            DateDialog.show(
                                childFragmentManager, "请选择开始时间", "下一步"
                            ) {
                                val result = this
                                DateDialog.show(
                                    childFragmentManager, "请选择结束时间", "完成"
                                ) {
                                    model.startDate = result
                                    model.endDate = this
                                    viewBinding.date.text =
                                        model.startDate + "-" + model.endDate
                                    getDatas(true)
                                }
                            }
                        }
                    }
                }).showAsDropDown(viewBinding.line)

        }

        viewBinding.stvGo2Take.setOnClickListener {
            // When checkNotLogin returns true, the handler stops here, and the camera is not
            // opened.
            if (checkNotLogin()) {
                return@setOnClickListener
            }
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).checkCameraPermissionsAndOpen(5, false)
            }
        }

        viewBinding.stvSelectAll.setOnClickListener {
            // The select-all view's own selected flag stores the toggle state, and every loaded
            // item is copied from it.
            it.isSelected = !it.isSelected
            mAdapter.data.forEach { pager ->
                pager.isSelected = viewBinding.stvSelectAll.isSelected
            }
            mAdapter.notifyDataSetChanged()
            setDeleteCount()
        }
        viewBinding.stvDelete.setOnClickListener {
            if (mAdapter.isDeleteState) {
                HintDialog_tc_2btn(
                    "是否确认删除试卷？", "试卷删除后将不可恢复", sureListener = {
                        model.deletePaper(mAdapter.data) {
                            // Items are removed from the end toward the start, so removing one
                            // does not shift the indices still to be checked.
                            for (i in mAdapter.data.lastIndex downTo 0) {
                                if (mAdapter.data[i].isSelected) {
                                    mAdapter.removeAt(i)
                                }
                            }
                            // The list returned by the delete call then replaces the adapter's
                            // data, as a refresh would.
                            dealOnOk(true, it)
                        }
                    }
                ).show(childFragmentManager)

            } else {
                // Outside delete mode, the button only turns that mode on, through the observer in
                // onViewCreated.
                model.showClose.value = true
            }
        }

        model.getPaperGrade()
        viewBinding.grade.text = model.gradeName
    }

    override fun onResume() {
        super.onResume()
        // Page one is reloaded on every resume, so changes made in other screens show up when the
        // user returns.
        getDatas(true)
    }

    /**
     * Nothing is requested while logged out. getPage works out the page number from the adapter's
     * current data and whether this is a refresh.
     */
    private fun getDatas(isRefresh: Boolean) {
        if (isLogin()) {
            model.getPaperList(getPage(mAdapter, isRefresh, model.pageSize), {
                dealOnOk(isRefresh, it)
            }, {
                // On failure, the load-more footer is marked as failed so the user can retry.
                mAdapter.loadMoreModule.loadMoreFail()
            })
        }
    }

    private fun dealOnOk(isRefresh: Boolean, array: GetPaperList) {
        if (isRefresh) {
            // A refresh replaces all rows, and a later page is appended.
            mAdapter.setNewInstance(array)
        } else {
            if (array != null) mAdapter.addData(array)
        }

        // An empty list shows the empty illustration and the button that opens the camera to add a
        // paper.
        if (mAdapter.data.isNullOrEmpty()) {
            viewBinding.ivEmpty.visibility = View.VISIBLE
            viewBinding.stvGo2Take.visibility = View.VISIBLE
        } else {
            viewBinding.ivEmpty.visibility = View.INVISIBLE
            viewBinding.stvGo2Take.visibility = View.INVISIBLE
        }
        // Whether more pages remain is decided from the returned list and pageSize.
        setLoadMoreState(mAdapter, array, model.pageSize)
    }

    private fun setDeleteCount() {
        var n = 0
        mAdapter.data.forEach {
            if (it.isSelected) {
                n++
            }
        }
        // The label shows the batch-delete count, for example "（3）" when three items are selected.
        viewBinding.stvDelete.text = "批量删除（$n）"
        // Select-all is set only when every loaded item is selected. For any count in between, it
        // is cleared.
        if (n == 0) {
            viewBinding.stvSelectAll.isSelected = false
        } else if (n == mAdapter.data.size) {
            viewBinding.stvSelectAll.isSelected = true
        } else {
            viewBinding.stvSelectAll.isSelected = false
        }
    }
}
