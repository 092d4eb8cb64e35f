/*
 * Lists one subject's wrong problems so the user can tick them and delete them in bulk, with
 * filter controls that narrow the list. Every filter change writes its value into the shared
 * WrongProblemActivityModel and calls getWrongProblem. Results return through the problemSuccess
 * observer, which toggles the empty view, redraws the adapter and re-syncs the select-all state.
 * Selection lives both per item in isSelected and as a running total in model.count, which gates
 * the delete button and appears in its label. A finished deletion arrives through deletePaper and
 * triggers a fresh load.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter13
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PrintDeleteActivityContainer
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
 * Implements ContentAdapter13.Listener so the adapter can report item taps through onContentClick
 * and requests for further pages through more.
 */
class PrintDeleteActivity : BaseActivity(), ContentAdapter13.Listener {

    /**
     * Built lazily on first use, so the views come into being only when onCreate or a getter first
     * touches pageContainer.
     */
    private val pageContainer by lazy { PrintDeleteActivityContainer(this) }

    val model: WrongProblemActivityModel by viewModels()

    /**
     * The adapter reads model.problem directly, so it sees the list in place; after each load or
     * bulk change it needs notifyDataSetChanged to redraw.
     */
    val adapter by lazy {
        ContentAdapter13(
            model.problem, this, {
            }, {
                ProblemDialog2.show(
                    supportFragmentManager,
                    stemId ?: ""
                )
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings rather than null, so later requests and the
        // FilterActivity intent always carry a non-null value.
        model.subjectId = intent.getStringExtra("id") ?: ""
        model.subjectName = intent.getStringExtra("name") ?: ""

        pageContainer.back.setOnClickListener {
            onBackPressed()
        }

        // Fires after each successful load, whether first page, filter change or refresh, so the
        // empty view, rows and select-all check are redrawn together every time.
        model.problemSuccess.observe(this) {
            if (model.problem.isEmpty()) {
                pageContainer.empty.visibility = View.VISIBLE
            } else {
                pageContainer.empty.visibility = View.INVISIBLE
            }

            adapter.notifyDataSetChanged()

            refreshAllSelector()
        }

        // Reloads after deletion, so removed items leave the list and problemSuccess recalculates
        // the empty view and the counter.
        model.deletePaper.observe(this) {
            ToasterUtilsI.success("删除成功")
            model.getWrongProblem()
        }

        // The spinner is hidden at once, so loading progress is not shown by this view.
        pageContainer.refresh.setOnRefreshListener {
            pageContainer.refresh.isRefreshing = false
            model.getWrongProblem()
        }

        // Inverts the current select-all state and pushes it to every item; with 8 items and
        // nothing selected, all become selected and count becomes 8, and tapping again clears them
        // and sets count to 0.
        pageContainer.allSelector.setOnClickListener {
            val selected = !pageContainer.allSelector.isSelected
            for (p in model.problem) {
                p.isSelected = selected
            }
            pageContainer.content.adapter?.notifyDataSetChanged()
            if (selected) {
                model.count = model.problem.size
            } else {
                model.count = 0
            }
            refreshAllSelector()
        }

        pageContainer.allDes.setOnClickListener {
            pageContainer.allSelector.callOnClick()
        }

        // A delete request is sent only when count is positive; otherwise the user gets a warning
        // toast and nothing is sent.
        pageContainer.button.setOnClickListener {
            if (model.count > 0) {
                model.deletePaper()
            } else {
                ToasterUtilsI.warning("请选择题目")
            }
        }

        pageContainer.content.adapter = adapter

        // The callback acts only when the result carries data, so closing FilterActivity without a
        // result leaves every filter unchanged.
        filterResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.let { k ->
                model.startDate = k.getStringExtra("startDate") ?: ""
                model.endDate = k.getStringExtra("endDate") ?: ""
                model.order = k.getStringExtra("order") ?: ""
                model.mastery = k.getStringExtra("mastery") ?: ""
                model.knowledge = k.getStringExtra("knowledge") ?: ""
                model.reason = k.getStringExtra("reason") ?: ""
                model.topicType = k.getStringExtra("topicType") ?: ""
                // The two list filters change only when the extra is present, so an absent list
                // keeps the previous value instead of being cleared.
                k.getStringArrayListExtra("rightCount")?.let {
                    model.rightCount = it
                }
                k.getStringArrayListExtra("errorCount")?.let {
                    model.errorCount = it
                }
                model.custom = k.getStringExtra("custom") ?: ""

                // Rebuilds the mastery choice from the returned id: every option is cleared, the
                // one with the matching id is reselected, and an empty id puts back the
                // placeholder title; if no id matches, all stay cleared and the title keeps its
                // old text.
                for (i in model.masterySelect) {
                    i.isSelected = false
                    if (i.id == model.mastery) {
                        if (i.id == "") {
                            pageContainer.mastery.name.setRequestLayoutText("掌握程度")
                        } else {
                            pageContainer.mastery.name.setRequestLayoutText(i.des)
                        }
                        i.isSelected = true
                    }
                }

                model.getWrongProblem()
            }
        }
        pageContainer.date.setOnClickListener {
            SelectSinglePopup("生成时间", model.dateSelect, this) { _, item, _ ->
                when (item.des) {
                    "全部" -> {
                        pageContainer.date.name.setRequestLayoutText("生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }

                    "7天内" -> {
                        pageContainer.date.name.setRequestLayoutText(item.des)
                        // The range runs back from the day returned by getDate; if parsing yields
                        // null, the current Date is used as the base instead.
                        val day = getDate()
                        val cal: Calendar = Calendar.getInstance()
                        cal.time = getDateFormat("-").parse(day) ?: Date()
                        // The lenient default of Calendar normalizes a negative or zero day, so
                        // day 3 minus 7 rolls back into the previous month.
                        cal[Calendar.DATE] = cal[Calendar.DATE] - 7
                        val day2 = getDateFormat("-").format(cal.time)
                        model.startDate = day2
                        model.endDate = day
                        model.getWrongProblem()
                    }

                    "30天内" -> {
                        pageContainer.date.name.setRequestLayoutText(item.des)
                        val day = getDate()
                        val cal: Calendar = Calendar.getInstance()
                        cal.time = getDateFormat("-").parse(day) ?: Date()
                        cal[Calendar.DATE] = cal[Calendar.DATE] - 30
                        val day2 = getDateFormat("-").format(cal.time)
                        model.startDate = day2
                        model.endDate = day
                        model.getWrongProblem()
                    }

                    else -> {
                        // Custom range: pick the start date first, then the end date
                        DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                            // Inside DateDialog's callback the receiver is the picked text, so the
                            // start value is captured before the second dialog's receiver takes
                            // its place.
                            val startDate = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = startDate
                                model.endDate = this
                                pageContainer.date.name.setRequestLayoutText(
                                    model.startDate + "-" + model.endDate
                                )
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }.showAsDropDown(pageContainer.line2)
        }

        pageContainer.mastery.setOnClickListener {
            // When the callback reports isSelected as true, the mastery filter is cleared and the
            // title reset; otherwise the tapped item's id becomes the filter and its des becomes
            // the title.
            SelectSinglePopup("掌握程度", model.masterySelect, this) { _, item, isSelected ->
                if (isSelected) {
                    pageContainer.mastery.name.setRequestLayoutText("掌握程度")
                    model.mastery = ""
                } else {
                    pageContainer.mastery.name.setRequestLayoutText(item.des)
                    model.mastery = item.id
                }
                model.getWrongProblem()
            }.showAsDropDown(pageContainer.line2)
        }

        pageContainer.source.setOnClickListener {
            val list = model.sourceSelect
            // With no source options loaded, the tap does nothing.
            if (list.isEmpty()) return@setOnClickListener
            // allListener and selectedListener only change state; the list reloads in
            // finishListener, so one request follows each confirmed choice.
            SelectMultiplePopup(
                name = "错题来源",
                contents = list,
                context = this,
                allListener = {
                    model.source = ""
                    pageContainer.source.name.setRequestLayoutText("错题来源")
                },
                selectedListener = {
                    // Joins the selected ids with commas; the labels are concatenated as shown text
                    model.source = ""
                    var k = ""
                    for (i in indices) {
                        // A comma goes only between ids, so ids "3" and "7" give "3,7", while the
                        // labels are joined with no separator.
                        if (i > 0) {
                            model.source += ","
                        }

                        model.source += this[i].id
                        k += this[i].des
                    }
                    pageContainer.source.name.setRequestLayoutText(k)
                },
                finishListener = {
                    model.getWrongProblem()
                }
            ).showAsDropDown(pageContainer.line2)
        }

        // Sends the current filter values to FilterActivity; its answer comes back through
        // filterResult.
        pageContainer.more.setOnClickListener {
            filterResult.launch(
                Intent(this, FilterActivity::class.java)
                    .putExtra("subjectId", model.subjectId)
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

        model.getWrongProblem()
    }

    /**
     * Assigned in onCreate, because registerForActivityResult must be called before the activity
     * starts; launching it any earlier would throw.
     */
    private lateinit var filterResult: ActivityResultLauncher<Intent>

    /**
     * getLabel runs every time the screen comes to the foreground, not only on the first creation.
     */
    override fun onResume() {
        super.onResume()
        model.getLabel()
    }

    override fun getStatusBarView(): View {
        return pageContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return pageContainer
    }

    /**
     * Keeps count in step with the tapped item: its isSelected as it stands at call time decides
     * whether the total goes up or down.
     */
    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        if (problem.isSelected) {
            model.count ++
        } else {
            model.count--
        }

        refreshAllSelector()
    }

    /**
     * Called by the adapter to load the next page into the same model.problem list.
     */
    override fun more() {
        model.getWrongProblemMore()
    }

    /**
     * Select-all shows as checked only when count equals model.sum; with sum 5 and count 5 it is
     * checked, and with count 4 it is not. The button label shows count in either case.
     */
    private fun refreshAllSelector() {
        pageContainer.allSelector.isSelected =
            model.sum == model.count
        pageContainer.button.text = "删除（${model.count}）"
    }
}
