/*
 * Shows a subject's wrong-problem list so the user can tick problems and send their stemIds to
 * UpdateLabelActivity for labelling. The date, mastery and source popups and the FilterActivity
 * result write filter values into the view model, and each change ends in model.getWrongProblem().
 * The problemSuccess observer then toggles the empty view, redraws the adapter and recomputes the
 * select-all state. The selection size lives in model.count, which the select-all control and
 * onContentClick update, and refreshAllSelector compares it with model.sum for the indicator and
 * button label.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter13
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.LabelActivityContainer
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.model.WrongProblemActivityModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.getDate
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the adapter's listener, so item taps come back through onContentClick and requests for
 * more rows come back through more().
 */
class LabelActivity : BaseActivity(), ContentAdapter13.Listener {

    private val labelContainer by lazy { LabelActivityContainer(this) }
    val model by viewModels<WrongProblemActivityModel>()

    /**
     * The adapter is bound to the model.problem list itself, so changes to that list appear after
     * notifyDataSetChanged. The second callback opens ProblemDialog2 with that problem's stemId,
     * or an empty string when it is null.
     */
    val adapter by lazy { ContentAdapter13(model.problem, this, {}, {
        ProblemDialog2.show(supportFragmentManager, stemId ?: ""
        )
    }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, and both values must be set before the first load
        // at the end of onCreate.
        model.subjectId = intent.getStringExtra("id") ?: ""
        model.subjectName = intent.getStringExtra("name") ?: ""

        labelContainer.back.setOnClickListener {
            onBackPressed()
        }
        // Every successful load passes through here. This covers the first load, pull-to-refresh,
        // filter changes and paging.
        model.problemSuccess.observe(this) {
            if (model.problem.isEmpty()) {
                labelContainer.empty.visibility = View.VISIBLE
            } else {
                labelContainer.empty.visibility = View.INVISIBLE
            }
            adapter.notifyDataSetChanged()
            refreshAllSelector()
        }
        labelContainer.refresh.setOnRefreshListener {
            // The spinner is hidden at once, and the reloaded list shows up later through
            // problemSuccess.
            labelContainer.refresh.isRefreshing = false
            model.getWrongProblem()
        }
        labelContainer.allSelector.setOnClickListener {
            // The new state is the opposite of the indicator's current state, and it is applied to
            // every loaded item.
            val check = !labelContainer.allSelector.isSelected
            model.problem.forEach {
                it.isSelected = check
            }
            labelContainer.content.adapter?.notifyDataSetChanged()
            if (check) {
                // With 20 items loaded, count becomes 20, and refreshAllSelector then compares it
                // with model.sum.
                model.count = model.problem.size
            } else {
                model.count = 0
            }
            refreshAllSelector()
        }
        labelContainer.allDes.setOnClickListener {
            // Tapping the text beside the selector runs the same handler as tapping the selector.
            labelContainer.allSelector.callOnClick()
        }
        labelContainer.button.setOnClickListener {
            // Gathers the stemIds of the ticked items in list order, with a null stemId sent as an
            // empty string.
            val list = arrayListOf<String>()
            model.problem.forEach {
                if (it.isSelected) {
                    list.add(it.stemId ?: "")
                }
            }
            // When nothing is ticked, a warning toast is shown and no screen is opened.
            if (list.size > 0) {
                result.launch(
                    Intent(
                        this,
                        UpdateLabelActivity::class.java
                    ).putExtra("problemIds", list).putExtra("subjectId", model.subjectId)
                )
            } else {
                ToasterUtilsI.warning("请选择题目")
            }
        }
        labelContainer.content.setAdapter(adapter)
        // Both launchers are registered during onCreate, because the Activity Result API requires
        // registration before the activity is started. They are only launched later, from click
        // handlers.
        filterResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                activityResult.data?.let { intent ->
                    model.startDate = intent.getStringExtra("startDate") ?: ""
                    model.endDate = intent.getStringExtra("endDate") ?: ""
                    model.order = intent.getStringExtra("order") ?: ""
                    model.mastery = intent.getStringExtra("mastery") ?: ""
                    model.knowledge = intent.getStringExtra("knowledge") ?: ""
                    model.reason = intent.getStringExtra("reason") ?: ""
                    model.topicType = intent.getStringExtra("topicType") ?: ""
                    // The count lists are replaced only when FilterActivity returned them, so
                    // otherwise the previous lists stay.
                    intent.getStringArrayListExtra("rightCount")?.let {
                        model.rightCount = it
                    }
                    intent.getStringArrayListExtra("errorCount")?.let {
                        model.errorCount = it
                    }
                    model.custom = intent.getStringExtra("custom") ?: ""
                    // Re-syncs the mastery popup items with the returned value: only the matching
                    // item stays selected. An empty id restores the default title.
                    model.masterySelect.forEach { content ->
                        content.isSelected = false
                        if (content.id == model.mastery) {
                            if (content.id == "") {
                                labelContainer.mastery.name.setRequestLayoutText("掌握程度")
                            } else {
                                labelContainer.mastery.name.setRequestLayoutText(content.des)
                            }
                            content.isSelected = true
                        }
                    }
                    model.getWrongProblem()
                }
            }
        result =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                activityResult.data?.apply {
                    // The list reloads only when the label screen reports refresh=true.
                    getBooleanExtra("refresh", false).run {
                        if (this) {
                            model.getWrongProblem()
                        }
                    }
                }
            }

        labelContainer.date.setOnClickListener {
            // The branch is chosen by the tapped item's des text. Any text other than the three
            // fixed ones goes to the two-step custom range.
            SelectSinglePopup("生成时间", model.dateSelect, this) { index, content, check ->
                when(content.des) {
                    "全部" -> {
                        labelContainer.date.name.setRequestLayoutText("生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }
                    "7天内" -> {
                        labelContainer.date.name.setRequestLayoutText(content.des)
                        // End is today's date string. Start is that date parsed with the "-"
                        // format, falling back to now if parsing returns null, then moved back 7
                        // days. Calendar is lenient by default, so day 3 minus 7 rolls back into
                        // the previous month.
                        val endDate = getDate()
                        val lastDate = Calendar.getInstance()
                        lastDate.time = getDateFormat("-").parse(endDate) ?: Date()
                        lastDate.set(Calendar.DATE, lastDate.get(Calendar.DATE) - 7)
                        val startDate = getDateFormat("-").format(lastDate.time)
                        model.startDate = startDate
                        model.endDate = endDate
                        model.getWrongProblem()
                    }
                    "30天内" -> {
                        labelContainer.date.name.setRequestLayoutText(content.des)
                        val endDate = getDate()
                        val lastDate = Calendar.getInstance()
                        lastDate.time = getDateFormat("-").parse(endDate) ?: Date()
                        lastDate.set(Calendar.DATE, lastDate.get(Calendar.DATE) - 30)
                        val startDate = getDateFormat("-").format(lastDate.time)
                        model.startDate = startDate
                        model.endDate = endDate
                        model.getWrongProblem()
                    }
                    else -> {
                        // Custom range: pick the start date, then the end date
                        DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                            // Keeps the start date, because inside the nested dialog's lambda
                            // `this` is the end date. The model is changed only after the second
                            // dialog returns.
                            val date = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = date
                                model.endDate = this
                                labelContainer.date.name.setRequestLayoutText(model.startDate + "-" + model.endDate)
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }.showAsDropDown(labelContainer.line2)
        }
        labelContainer.mastery.setOnClickListener {
            SelectSinglePopup("掌握程度", model.masterySelect, this) { index, content, check ->
                if (check) {
                    labelContainer.mastery.name.setRequestLayoutText("掌握程度")
                } else {
                    labelContainer.mastery.name.setRequestLayoutText(content.des)
                }
                model.mastery = content.id
                model.getWrongProblem()
            }.showAsDropDown(labelContainer.line2)
        }
        labelContainer.source.setOnClickListener {
            // With no source options available, the tap does nothing.
            if (model.sourceSelect.isEmpty()) {
                return@setOnClickListener
            }
            // The first callback clears the source filter. The second rebuilds it from the chosen
            // items, and the third reloads the list.
            SelectMultiplePopup("错题来源", model.sourceSelect, this, null, {
                model.source = ""
                labelContainer.source.name.setRequestLayoutText("错题来源")
            }, {
                model.source = ""
                var source = ""
                // Ids are joined with commas while descriptions are joined with no separator. For
                // example, ids "a" and "b" give source "a,b".
                this.forEachIndexed { index, item ->
                    if (index > 0) {
                        model.source += ","
                    }
                    model.source += item.id
                    source += item.des
                }
                labelContainer.source.name.setRequestLayoutText(source)
            }, {
                model.getWrongProblem()
            }).showAsDropDown(labelContainer.line2)
        }
        labelContainer.more.setOnClickListener {
            // Passes the current filters so FilterActivity can show them. Source is not sent, and
            // the reply is handled by filterResult.
            filterResult.launch(
                Intent(
                    this,
                    FilterActivity::class.java
                ).putExtra("subjectId", model.subjectId)
                    .putExtra("subjectName", model.subjectName)
                    .putExtra("order", model.order)
                    .putExtra("mastery", model.mastery)
                    .putExtra("knowledge", model.knowledge)
                    .putExtra("startDate", model.startDate)
                    .putExtra("endDate", model.endDate)
                    .putExtra("reason", model.reason)
                    .putExtra("topicType", model.topicType)
                    .putExtra("custom", model.custom)
                    .putExtra("rightCount", model.rightCount)
                    .putExtra("errorCount", model.errorCount)
            )
        }

        // Initial load, run after all listeners, observers and launchers are in place.
        model.getWrongProblem()
    }

    private lateinit var filterResult: ActivityResultLauncher<Intent>
    private lateinit var result: ActivityResultLauncher<Intent>

    override fun onResume() {
        super.onResume()
        // Calls getLabel on every resume, including the return from UpdateLabelActivity or
        // FilterActivity.
        model.getLabel()
    }

    override fun getStatusBarView(): View = labelContainer.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = labelContainer

    /**
     * Relies on isSelected already holding the item's new state: a ticked item adds one to count
     * and an unticked item takes one away.
     */
    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        if (problem.isSelected) {
            model.count += 1
        } else {
            model.count -= 1
        }
        refreshAllSelector()
    }

    override fun more() {
        model.getWrongProblemMore()
    }

    private fun refreshAllSelector() {
        // The indicator is on only when count equals model.sum. For example, sum 12 and count 12
        // select it, and count 11 clears it.
        labelContainer.allSelector.isSelected = model.sum == model.count
        labelContainer.button.text = "打标签（${model.count}）"
    }
}
