/*
 * Shows a filterable list of wrong problems, lets the user pick some of them and turns the picked
 * ones into a paper opened in PrintActivity. Every filter control writes its choice into the
 * shared WrongProblemActivityModel and then calls getWrongProblem to reload. The problemSuccess
 * observer redraws the list and recounts the picks. The button opens a naming dialog, and that
 * dialog calls createPaper, whose LiveData starts PrintActivity. Items with a non-empty cacheSecId
 * are left out of select-all and out of the "all selected" check.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.extension.paperName
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter13
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityPrintSelectBinding
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HintDialog8
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.model.WrongProblemActivityModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.date
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date

@Suppress("DuplicatedCode")
class PrintSelectActivity : BaseActivity2<ActivityPrintSelectBinding>(), ContentAdapter13.Listener {
    /**
     * Holds all filter state and the problem list. getBaseModel hands the same instance to the
     * base class.
     */
    val model by viewModels<WrongProblemActivityModel>()
    /**
     * Built on first use, at the latest when it is attached to the list below. The first callback
     * opens similar problems only for VIP users and sends others to PayVipActivity. The trailing
     * callback reads stemId from its receiver and passes an empty string when it is null.
     */
    val adapter by lazy {
        ContentAdapter13(model.problem, this, {
            if (userVip) model.getSimilarProblem(this) else startActivity(Intent(mActivity, PayVipActivity::class.java))
        }) {
            ProblemDialog2.show(supportFragmentManager, stemId.orEmpty())
        }
    }
    /**
     * Assigned in onCreate, because registerForActivityResult must be called before the activity
     * starts. It is launched only from the "more" filter.
     */
    private lateinit var filterResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the first load at the end of onCreate.
        model.showSimilar = true
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.subject.name.text = ""
        viewBinding.date.name.text = "导入时间"
        viewBinding.source.name.text = "错题来源"
        viewBinding.more.name.text = "更多筛选"
        // Runs after every load, including paging. INVISIBLE keeps the empty view's space in the
        // layout while it is hidden.
        model.problemSuccess.observe(this) {
            if (model.problem.isEmpty()) {
                viewBinding.empty.visibility = View.VISIBLE
            } else {
                viewBinding.empty.visibility = View.INVISIBLE
            }
            adapter.notifyDataSetChanged()
            refreshAllSelector()
        }
        model.createPaper.observe(this) {
            // The paper name is read from the model, not from the dialog's own arguments.
            startActivity(Intent(this, PrintActivity::class.java).putExtra("name", model.paperName))
        }
        model.subjectNameRefresh.observe(this) { viewBinding.subject.name.setRequestLayoutText(it) }
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The spinner is cleared at once instead of waiting for the load to finish.
            viewBinding.swipeRefreshLayout.isRefreshing = false
            model.getWrongProblem()
        }
        viewBinding.tvSelectAll.setOnClickListener {
            // Toggles against the current select-all state. Only items without a cacheSecId are
            // changed.
            val select = !viewBinding.tvSelectAll.isSelected
            model.problem.forEach {
                if (it.cacheSecId.isNullOrEmpty()) it.isSelected = select
            }
            viewBinding.content.adapter?.notifyDataSetChanged()
            if (select) {
                // refreshAllSelector recounts from the flags right after this, so the button ends
                // up showing that recount.
                model.count = model.problem.size
            } else {
                model.count = 0
            }
            refreshAllSelector()
        }
        viewBinding.button.setOnClickListener {
            // A paper needs at least one picked problem.
            if (model.count > 0) {
                InputPaperDialog(model.subjectName.paperName, "请输入试卷名称") {
                    model.createPaper(this)
                }.show(supportFragmentManager)
            } else {
                ToasterUtilsI.warning("请选择题目")
            }
        }
        viewBinding.content.adapter = adapter
        filterResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.run {
                val oldStartDate = model.startDate
                val oldEndDate = model.endDate
                model.startDate = getStringExtra("startDate").orEmpty()
                model.endDate = getStringExtra("endDate").orEmpty()
                if (model.startDate != oldStartDate || model.endDate != oldEndDate) {
                    if (model.startDate.isEmpty() && model.endDate.isEmpty()) {
                        viewBinding.date.name.setRequestLayoutText("生成时间")
                    } else {
                        viewBinding.date.name.setRequestLayoutText("${model.startDate}-${model.endDate}")
                    }
                }
                model.order = getStringExtra("order").orEmpty()
                model.mastery = getStringExtra("mastery").orEmpty()
                model.knowledge = getStringExtra("knowledge").orEmpty()
                model.reason = getStringExtra("reason").orEmpty()
                model.topicType = getStringExtra("topicType").orEmpty()
                getStringArrayListExtra("rightCount")?.also { model.rightCount = it }
                getStringArrayListExtra("errorCount")?.also { model.errorCount = it }
                model.custom = getStringExtra("custom").orEmpty()
                model.getWrongProblem()
            }
        }
        viewBinding.date.setOnClickListener {
            // "全部" clears both bounds. The fixed ranges end at today and start 7 or 30 days
            // earlier.
            SelectSinglePopup("生成时间", model.dateSelect, this) { _, it, _ ->
                when (it.des) {
                    "全部" -> {
                        viewBinding.date.name.setRequestLayoutText("生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }

                    "7天内" -> {
                        viewBinding.date.name.setRequestLayoutText(it.des)
                        // The date is parsed with the "-" pattern, and the current time is used if
                        // parsing fails.
                        val date = date
                        model.startDate = Calendar.getInstance().also { c ->
                            c.time = getDateFormat("-").parse(date) ?: Date()
                            // The lenient Calendar rolls an out-of-range day back into earlier
                            // months. For example, day 3 minus 7 gives -4, which becomes a late
                            // day of the previous month.
                            c.set(Calendar.DAY_OF_MONTH, c[Calendar.DAY_OF_MONTH] - 7)
                        }.let { c -> getDateFormat("-").format(c.time) }
                        model.endDate = date
                        model.getWrongProblem()
                    }

                    "30天内" -> {
                        viewBinding.date.name.setRequestLayoutText(it.des)
                        val date = date
                        model.startDate = Calendar.getInstance().also { c ->
                            c.time = getDateFormat("-").parse(date) ?: Date()
                            c.set(Calendar.DAY_OF_MONTH, c[Calendar.DAY_OF_MONTH] - 30)
                        }.let { c -> getDateFormat("-").format(c.time) }
                        model.endDate = date
                        model.getWrongProblem()
                    }

                    else -> {
                        // A custom range uses two chained dialogs. The model and the label change
                        // only when the end-date dialog calls back, with the start date captured
                        // from the first dialog.
                        DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                            val startDate = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = startDate
                                model.endDate = this
                                viewBinding.date.name.setRequestLayoutText("${model.startDate}-${model.endDate}")
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }.showAsDropDown(it)
        }
        viewBinding.subject.setOnClickListener {
            SelectSinglePopup("科目", model.subjectSelect, this) { _, it, isLast ->
                if (!isLast && model.subjectId != it.id) {
                    model.subjectId = it.id
                    model.subjectName = it.des
                    model.subjectNameRefresh.value = model.subjectName
                    model.getLabel()
                    model.getWrongProblem()
                }
            }.showAsDropDown(it)
        }
        viewBinding.source.setOnClickListener {
            // With no sources loaded, no popup is shown.
            if (model.sourceSelect.isEmpty()) return@setOnClickListener
            SelectMultiplePopup(
                "错题来源",
                model.sourceSelect,
                this,
                allListener = {
                    model.source = ""
                    viewBinding.source.name.setRequestLayoutText("错题来源")
                },
                selectedListener = {
                    model.source = ""
                    var names = ""
                    forEachIndexed { index, content ->
                        if (index > 0) model.source += ","
                        // Ids are joined with commas, so picking ids 3 and 5 gives "3,5". Names
                        // are joined with no separator.
                        model.source += content.id
                        names += content.des
                    }
                    viewBinding.source.name.setRequestLayoutText(names)
                },
                finishListener = {
                    model.getWrongProblem()
                }
            ).showAsDropDown(it)
        }
        viewBinding.more.setOnClickListener {
            // Sends the subject, date range, order, mastery, knowledge, reason, topicType, custom and
            // the count lists. The source value is not passed to the filter screen.
            filterResult.launch(
                Intent(this, FilterActivity::class.java)
                    .putExtra("subjectId", model.subjectId)
                    .putExtra("subjectName", model.subjectName)
                    .putExtra("startDate", model.startDate)
                    .putExtra("endDate", model.endDate)
                    .putExtra("order", model.order)
                    .putExtra("mastery", model.mastery)
                    .putExtra("knowledge", model.knowledge)
                    .putExtra("reason", model.reason)
                    .putExtra("topicType", model.topicType)
                    .putExtra("custom", model.custom)
                    .putExtra("rightCount", model.rightCount)
                    .putExtra("errorCount", model.errorCount)
            )
        }
        // The first load runs after every listener and the result launcher are in place.
        model.getWrongProblem()
    }

    override fun onResume() {
        super.onResume()
        // Labels are fetched again on every resume, including the first one.
        model.getLabel()
    }

    override fun onBackPressed() {
        // Leaves the screen only when the user confirms in the dialog.
        HintDialog8("确定退出选题组卷吗？", sure = { super.onBackPressed() }).show(supportFragmentManager)
    }

    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        // Reads the item's flag after the adapter has changed it. refreshAllSelector then recounts
        // from all the flags anyway.
        if (problem.isSelected) {
            model.count++
        } else {
            model.count--
        }
        refreshAllSelector()
    }

    override fun more() {
        // Loads the next page. problemSuccess then refreshes the list.
        model.getWrongProblemMore()
    }

    /**
     * Rebuilds count from scratch. The select-all state stays true only if every item without a
     * cacheSecId is selected, so an empty list shows it as selected.
     */
    private fun refreshAllSelector() {
        model.count = 0
        var select = true
        model.problem.forEach {
            if (it.isSelected) model.count++ else if (it.cacheSecId.isNullOrEmpty()) select = false
        }
        viewBinding.tvSelectAll.isSelected = select
        viewBinding.button.text = "已选题目（${model.count}）"
    }

    override fun getBaseModel(): CoreModel = model
}
