/*
 * Lets the user filter a subject's wrong problems and pick some of them to build a paper. Intent
 * extras seed the shared ProblemActivityModel. Each filter then writes model fields and calls
 * model.getWrongProblem: the date and mastery popups, the source multi-select and the
 * FilterActivity result. The problemSuccess observer redraws the list and recounts the selection.
 * The button needs at least one selected problem, asks for a paper name and calls
 * model.createPaper, and the createPaper observer opens PrintActivity.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.extension.getPaperName
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter13
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SelectActivityContainer
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HintDialog8
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.model.ProblemActivityModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.getDate
import com.xulin.extension.getDateFormat
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class SelectActivity : BaseActivity(), ContentAdapter13.Listener {

    private val container by lazy { SelectActivityContainer(this) }

    /**
     * Shared with the adapter through model.problem and returned by getBaseModel, so list state
     * and selection flags live here.
     */
    val model by viewModels<ProblemActivityModel>()

    /**
     * Assigned in onCreate through registerForActivityResult, which AndroidX requires before the
     * activity is started; the more button launches it.
     */
    private lateinit var filterResult: ActivityResultLauncher<Intent>

    /**
     * Built lazily over the model.problem list, so in-place changes show after
     * notifyDataSetChanged. The first callback asks for similar problems only for VIP users and
     * otherwise opens PayVipActivity. The second opens ProblemDialog2 with stemId, or an empty
     * string when that is null.
     */
    val adapter by lazy {
        ContentAdapter13(model.problem, this, {
            if (userVip) {
                model.getSimilarProblem(this)
            } else {
                startActivity(Intent(mActivity, PayVipActivity::class.java))
            }
        }, {
            ProblemDialog2.show(supportFragmentManager, stemId ?: "")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so model fields are never null.
        model.problemIds = intent.getStringExtra("problemIds") ?: ""
        model.showSimilar = true
        model.subjectId = intent.getStringExtra("id") ?: ""
        model.subjectName = intent.getStringExtra("name") ?: ""

        container.back.setOnClickListener {
            onBackPressed()
        }
        // INVISIBLE rather than GONE keeps the empty view's space in the layout.
        // refreshAllSelector then recounts from the fresh list.
        model.problemSuccess.observe(this) {
            if (model.problem.isEmpty()) {
                container.empty.visibility = View.VISIBLE
            } else {
                container.empty.visibility = View.INVISIBLE
            }
            adapter.notifyDataSetChanged()
            refreshAllSelector()
        }
        model.createPaper.observe(this) {
            startActivity(
                Intent(this, PrintActivity::class.java).putExtra("name", model.paperName)
            )
        }
        container.refresh.setOnRefreshListener {
            // The spinner is hidden at once instead of after the reload finishes.
            container.refresh.isRefreshing = false
            model.getWrongProblem()
        }
        // Only items without a cacheSecId are toggled; the rest keep their state. The count set
        // below is replaced by refreshAllSelector's recount. For example, five items, two of them
        // with a cacheSecId and unselected, give three selected after select-all.
        container.allSelector.setOnClickListener {
            val select = !container.allSelector.isSelected
            for (item in model.problem) {
                if (item.cacheSecId.isNullOrEmpty()) {
                    item.isSelected = select
                }
            }
            container.content.adapter?.notifyDataSetChanged()
            if (select) {
                model.count = model.problem.size
            } else {
                model.count = 0
            }
            refreshAllSelector()
        }
        container.allDes.setOnClickListener {
            // Tapping the label acts as a tap on the selector.
            container.allSelector.callOnClick()
        }
        container.button.setOnClickListener {
            // The dialog is prefilled with a name built from subjectName, and confirming it calls
            // model.createPaper.
            if (model.count > 0) {
                val dialog = InputPaperDialog(
                    getPaperName(model.subjectName),
                    "请输入试卷名称"
                ) {
                    model.createPaper(this)
                }
                dialog.show(supportFragmentManager)
            } else {
                ToasterUtilsI.warning("请选择题目")
            }
        }
        container.content.adapter = adapter

        filterResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Runs only when FilterActivity returned data. Missing strings become empty, while
                // the two count lists are replaced only when present.
                it.data?.apply {
                    model.startDate = getStringExtra("startDate") ?: ""
                    model.endDate = getStringExtra("endDate") ?: ""
                    model.order = getStringExtra("order") ?: ""
                    model.mastery = getStringExtra("mastery") ?: ""
                    model.knowledge = getStringExtra("knowledge") ?: ""
                    model.reason = getStringExtra("reason") ?: ""
                    model.topicType = getStringExtra("topicType") ?: ""
                    getStringArrayListExtra("rightCount")?.let {
                        model.rightCount = it
                    }
                    getStringArrayListExtra("errorCount")?.let {
                        model.errorCount = it
                    }

                    model.custom = getStringExtra("custom") ?: ""
                    // Resynchronises the mastery popup's items with the returned mastery: all are
                    // cleared and only the one with a matching id is selected. An empty matching
                    // id restores the default title.
                    for (item in model.masterySelect) {
                        item.isSelected = false
                        if (item.id == model.mastery) {
                            if (item.id == "") {
                                container.mastery.name.setRequestLayoutText("掌握程度")
                            } else {
                                container.mastery.name.setRequestLayoutText(item.des)
                            }
                            item.isSelected = true
                        }
                    }
                    model.getWrongProblem()
                }
            }
        container.date.setOnClickListener {
            SelectSinglePopup("生成时间", model.dateSelect, this) { _, data, _ ->
                when (data.des) {
                    "全部" -> {
                        container.date.name.setRequestLayoutText("生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }
                    "7天内" -> {
                        container.date.name.setRequestLayoutText(data.des)
                        // Today's date string comes back as endDate, and its parsed form is the
                        // base for startDate; a failed parse falls back to the current time.
                        val currentTime = getDate()

                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(currentTime) ?: Date()
                        // Calendar is lenient by default, so a day below 1 rolls into the previous
                        // month. On the 3rd, the day becomes -4, which normalises to seven days
                        // earlier.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7)
                        model.startDate = getDateFormat("-").format(calendar.time)
                        model.endDate = currentTime
                        model.getWrongProblem()
                    }
                    "30天内" -> {
                        container.date.name.setRequestLayoutText(data.des)

                        val currentTime = getDate()

                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(currentTime) ?: Date()
                        // Same lenient rollback as the 7-day case, going thirty days back.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 30)
                        model.startDate = getDateFormat("-").format(calendar.time)
                        model.endDate = currentTime
                        model.getWrongProblem()
                    }
                    else -> {
                        // Custom range: pick the start date first, then the end date
                        DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                            // this is the picked date string. It is kept here because the model
                            // changes only after the second date is chosen, so a half-finished
                            // pick leaves the previous range.
                            val startDate = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = startDate
                                model.endDate = this
                                container.date.name.setRequestLayoutText(
                                    "${model.startDate}-${model.endDate}"
                                )
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }.showAsDropDown(container.line2)
        }
        container.mastery.setOnClickListener {
            // When check is true the title returns to the default. mastery takes data.id either
            // way, and the list reloads.
            SelectSinglePopup("掌握程度", model.masterySelect, this) { _, data, check ->
                if (check) {
                    container.mastery.name.setRequestLayoutText("掌握程度")
                } else {
                    container.mastery.name.setRequestLayoutText(data.des)
                }
                model.mastery = data.id
                model.getWrongProblem()
            }.showAsDropDown(container.line2)
        }
        container.source.setOnClickListener {
            // Does nothing while sourceSelect has no entries.
            if (model.sourceSelect.isEmpty()) {
                return@setOnClickListener
            }
            // The first callback clears the source filter. The second joins the receiver list's
            // ids with commas and concatenates their names without a separator: ids a and b with
            // names X and Y give source "a,b" and title "XY". The trailing lambda reloads.
            SelectMultiplePopup("错题来源", model.sourceSelect, this, null, {
                model.source = ""
                container.source.name.setRequestLayoutText("错题来源")
            }, {
                model.source = ""
                var name = ""
                for ((index, item) in withIndex()) {
                    if (index > 0) {
                        model.source += ","
                    }
                    model.source += item.id
                    name += item.des
                }
                container.source.name.setRequestLayoutText(name)
            }) {
                model.getWrongProblem()
            }.showAsDropDown(container.line2)
        }
        container.more.setOnClickListener {
            // Sends the current subject and filters so FilterActivity can start from them. The
            // count lists are cast so the Serializable putExtra overload is used.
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
                    .putExtra("rightCount", model.rightCount as Serializable)
                    .putExtra("errorCount", model.errorCount as Serializable)
            )
        }
        // The first load runs after every observer and listener is in place, so its result is
        // handled.
        model.getWrongProblem()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one after onCreate.
        model.getLabel()
    }

    override fun onBackPressed() {
        // Leaving needs confirmation: super.onBackPressed runs only from the dialog's confirm
        // callback.
        val dialog = HintDialog8("确定退出选题组卷吗？", sure = {
            super.onBackPressed()
        })
        dialog.show(supportFragmentManager)
    }

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return container
    }

    /**
     * Adjusts the count by the item's current isSelected flag. refreshAllSelector then recounts
     * from all flags, so the shown number always matches the list.
     */
    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        if (problem.isSelected) {
            model.count++
        } else {
            model.count--
        }
        refreshAllSelector()
    }

    override fun more() {
        // The adapter's load-more callback forwards here.
        model.getWrongProblemMore()
    }

    /**
     * Recomputes model.count as the number of selected items and ticks the select-all box only if
     * every unselected item has a cacheSecId. For example, items selected, unselected with a
     * cacheSecId, and selected give count 2 with the box ticked. An empty list gives count 0 with
     * the box ticked.
     */
    private fun refreshAllSelector() {
        var check = true
        model.count = 0
        for (item in model.problem) {
            if (!item.isSelected) {
                if (item.cacheSecId.isNullOrEmpty()) {
                    check = false
                }
            } else {
                model.count++
            }
        }
        container.allSelector.isSelected = check
        // The button text always shows the recounted total.
        container.button.text = "已选题目（${model.count}）"
    }
}
