/*
 * Shows a paged list of the user's papers with filters for creation date, subject, correction
 * state and compose mode, plus a batch-delete mode. Filter values live in the activity-scoped
 * ProblemFragmentModel, so any UI change first writes the model and then calls getDatas(true) to
 * reload from the first page. getDatas hands results to dealOnOk, which fills the adapter, toggles
 * the empty-state views and sets load-more state. The model's showClose value drives delete mode:
 * the adapter flag, bottom bar, select-all and delete buttons all follow it.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.GetPaper2
import com.welvalor.wrongbook.activity.CorrectingActivity
import com.welvalor.wrongbook.activity.MainActivity
import com.welvalor.wrongbook.activity.PaperDetailActivity
import com.welvalor.wrongbook.activity.WrongProblemActivity
import com.welvalor.wrongbook.adapter.PaperAdapter
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.Fragment2ProblemBinding
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.ProblemFragmentModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.getDate
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date

class ProblemFragment2 : BaseFragment2<Fragment2ProblemBinding>() {
    /**
     * Scoped to the host activity, so filter state and showClose are shared with that activity and
     * outlive this fragment's view.
     */
    private val model: ProblemFragmentModel by activityViewModels()

    override fun getBaseModel(): CoreModel {
        return model
    }

    private val mAdapter by lazy {
        // The first callback receives the delete-mode flag with the tapped item: in delete mode it
        // only recounts selections, otherwise it opens the paper detail. isCorrect is true when
        // checkNoNum is null or 0.
        PaperAdapter(
            { isDelete, item ->
                if (isDelete) {
                    setDeleteCount()
                } else {
                    startActivity(
                        Intent(mActivity, PaperDetailActivity::class.java)
                            .putExtra("title", item.paperName)
                            .putExtra("name", item.subjectName)
                            .putExtra("isCorrect", (item.checkNoNum ?: 0) == 0)
                    )
                }
            },
            {
                startActivity(
                    Intent(mActivity, CorrectingActivity::class.java)
                        .putExtra("title", paperName)
                        .putExtra("home", true)
                )
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Entering or leaving delete mode redraws every row, because each row's look depends on
        // isDeleteState, and shows or hides the bottom bar.
        model.showClose.observe(viewLifecycleOwner) {
            mAdapter.isDeleteState = it
            mAdapter.notifyDataSetChanged()
            viewBinding.viewBottom.visibility = if (it) View.VISIBLE else View.GONE
            viewBinding.stvSelectAll.visibility = if (it) View.VISIBLE else View.GONE
            viewBinding.stvDelete.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewBinding.recyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            getDatas(false)
        }
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The spinner is dismissed at once rather than when the request finishes.
            viewBinding.swipeRefreshLayout.isRefreshing = false
            getDatas(true)
        }
        viewBinding.date.setOnClickListener {
            SelectSinglePopup("生成时间", model.dateSelect, mActivity) { _, item, _ ->
                when (item.des) {
                    "30天内" -> {
                        viewBinding.date.text = item.des
                        val now = getDate()
                        val c = Calendar.getInstance()
                        // Today's formatted string is parsed back into the calendar, falling back
                        // to the current Date if parsing returns null.
                        c.time = getDateFormat("-").parse(now) ?: Date()
                        // Subtracting from DAY_OF_MONTH can go below 1, for example 5 - 30 = -25.
                        // The calendar rolls that back into earlier months when the time is read,
                        // so the start date is exactly 30 days back.
                        c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] - 30
                        model.startDate = getDateFormat("-").format(c.time)
                        model.endDate = now
                        getDatas(true)
                    }

                    "7天内" -> {
                        viewBinding.date.text = item.des
                        val now = getDate()
                        val c = Calendar.getInstance()
                        c.time = getDateFormat("-").parse(now) ?: Date()
                        c[Calendar.DAY_OF_MONTH] = c[Calendar.DAY_OF_MONTH] - 7
                        model.startDate = getDateFormat("-").format(c.time)
                        model.endDate = now
                        getDatas(true)
                    }

                    "全部" -> {
                        viewBinding.date.text = "生成时间"
                        // Clearing both bounds removes the date filter from the request.
                        model.startDate = ""
                        model.endDate = ""
                        getDatas(true)
                    }

                    else -> {
                        // Custom range: the start value is captured before the end dialog opens,
                        // and the model changes only after both dialogs finish. Closing early
                        // leaves the old range in place.
                        DateDialog.show(childFragmentManager, "请选择开始时间", "下一步") {
                            val startDate = this
                            DateDialog.show(childFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = startDate
                                model.endDate = this
                                viewBinding.date.text = model.startDate + "-" + model.endDate
                                getDatas(true)
                            }
                        }
                    }
                }
            }.showAsDropDown(viewBinding.line)
        }
        viewBinding.subject.setOnClickListener {
            // Rebuilds the popup's checked state from subjectId. With no ids, the first entry, the
            // all-subjects option, is checked.
            model.subjectSelect.forEach {
                it.isSelected = false
            }
            if (model.subjectId.isEmpty()) {
                model.subjectSelect[0].isSelected = true
            } else {
                model.subjectId.forEach {
                    for (content in model.subjectSelect) {
                        if (it == content.id) {
                            content.isSelected = true
                            break
                        }
                    }
                }
            }
            // The popup callbacks handle a clear, a confirm whose receiver is the chosen entries,
            // and a final reload. A confirm rebuilds subjectId and joins the descriptions with no
            // separator.
            SelectMultiplePopup("全部科目", model.subjectSelect, requireActivity(), null, {
                model.subjectId = ArrayList()
                viewBinding.subject.text = "全部科目"
            }, {
                model.subjectId = ArrayList()
                var des = ""
                forEach { c ->
                    model.subjectId.add(c.id)
                    des += c.des
                }
                viewBinding.subject.text = des
            }, {
                getDatas(true)
            }).showAsDropDown(viewBinding.line)
        }
        viewBinding.state.setOnClickListener {
            // A clear resets both the label and stateId to empty. Either way, the list reloads
            // from page one.
            SelectSinglePopup("批改状态", model.stateSelect, requireActivity()) { _, item, isClear ->
                if (isClear) {
                    viewBinding.state.text = "批改状态"
                    model.stateId = ""
                } else {
                    viewBinding.state.text = item.des
                    model.stateId = item.id
                }
                getDatas(true)
            }.showAsDropDown(viewBinding.line)
        }
        viewBinding.mode.setOnClickListener {
            SelectSinglePopup("组卷方式", model.modeSelect, requireActivity()) { _, item, isClear ->
                if (isClear) {
                    viewBinding.mode.text = "组卷方式"
                    model.modeId = ""
                } else {
                    viewBinding.mode.text = item.des
                    model.modeId = item.id
                }
                getDatas(true)
            }.showAsDropDown(viewBinding.line)
        }
        viewBinding.stvGo2Take.setOnClickListener {
            //提前登录
            if (checkNotLogin()) return@setOnClickListener

            var isGone = false
            // Every selected user subject with a positive count opens WrongProblemActivity, so
            // several may start. A count that does not parse counts as 0.
            userSubject?.contents?.forEach {
                if (it.isSelected && (it.count.toIntOrNull() ?: 0) > 0) {
                    isGone = true
                    WrongProblemActivity.start(mActivity, it.id, it.des)
                }
            }
            // No qualifying subject, so the MainActivity host is asked to show its camera hint
            // instead.
            if (!isGone && mActivity is MainActivity) {
                (mActivity as MainActivity).showCameraHint()
            }
        }
        viewBinding.stvSelectAll.setOnClickListener {
            // The button's own selected flag is flipped first, then copied to every loaded item.
            it.isSelected = !it.isSelected
            mAdapter.data.forEach { item -> item.isSelected = viewBinding.stvSelectAll.isSelected }
            mAdapter.notifyDataSetChanged()
            setDeleteCount()
        }
        viewBinding.stvDelete.setOnClickListener {
            // The first tap only enters delete mode. Once in delete mode, a tap asks for
            // confirmation.
            if (mAdapter.isDeleteState) {
                HintDialog_tc_2btn("是否确认删除错题？", "错题删除后将不可恢复", sureListener = {
                    model.deletePaper(mAdapter.data) {
                        for (i in mAdapter.data.lastIndex downTo 0) {
                            if (mAdapter.data[i].isSelected) {
                                mAdapter.removeAt(i)
                            }
                        }
                        //更新试卷数据
                        dealOnOk(true, mAdapter.data)
                    }
                }).show(childFragmentManager)
            } else {
                model.showClose.value = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the subject flags and label on every resume. With several ids, the label ends as
        // the last matched subject's description. The list then reloads from page one.
        model.subjectSelect.forEach {
            it.isSelected = false
        }
        if (model.subjectId.isEmpty()) {
            model.subjectSelect[0].isSelected = true
            viewBinding.subject.text = "全部科目"
        } else {
            model.subjectId.forEach { id ->
                for (content in model.subjectSelect) {
                    if (id == content.id) {
                        content.isSelected = true
                        viewBinding.subject.text = content.des
                        break
                    }
                }
            }
        }
        getDatas(true)
    }

    private fun getDatas(isRefresh: Boolean) {
        // Does nothing when not logged in. The page argument comes from getPage given the adapter,
        // the refresh flag and the page size.
        if (isLogin()) {
            model.getPaper(getPage(mAdapter, isRefresh, model.pageSize), {
                dealOnOk(isRefresh, it)
            }, {
                mAdapter.loadMoreModule.loadMoreFail()
            })
        }
    }

    private fun dealOnOk(isRefresh: Boolean, it: MutableList<GetPaper2.GetPaperItem>?) {
        if (isRefresh) {
            // A refresh replaces the list, while load-more appends; a null load-more result adds
            // nothing.
            mAdapter.setNewInstance(it?.toMutableList())
        } else {
            it?.let {
                mAdapter.addData(it)
            }
        }
        // The empty image and the take-photo button appear together only when no rows remain after
        // the update.
        if (mAdapter.data.isEmpty()) {
            viewBinding.ivEmpty.visibility = View.VISIBLE
            viewBinding.stvGo2Take.visibility = View.VISIBLE
        } else {
            viewBinding.ivEmpty.visibility = View.INVISIBLE
            viewBinding.stvGo2Take.visibility = View.INVISIBLE
        }
        // setLoadMoreState gets the raw page result and page size to decide the adapter's
        // load-more state.
        setLoadMoreState(mAdapter, it, model.pageSize)
    }

    private fun setDeleteCount() {
        var num = 0
        mAdapter.data.forEach {
            if (it.isSelected) {
                num++
            }
        }
        // The select-all flag is set only when all rows are selected. With 3 of 5 selected it is
        // cleared.
        viewBinding.stvDelete.text = "批量删除（${num}）"
        if (num == 0) {
            viewBinding.stvSelectAll.isSelected = false
        } else if (num == mAdapter.data.size) {
            viewBinding.stvSelectAll.isSelected = true
        } else {
            viewBinding.stvSelectAll.isSelected = false
        }
    }
}
