/*
 * Shows one subject's wrong problems as a list and lets the user filter, count and page through
 * them. Every filter control writes its choice into ProblemActivityModel and then calls
 * getWrongProblem. The model's problemSuccess signal then switches the empty view and redraws the
 * adapter, which is built on model.problem. The filter screen, the count dialogs and onResume all
 * feed the same model state, so the last value written before a reload is what the query uses.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.bean.Label
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.labelMore
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.adapter.ContentAdapter14
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ProblemActivityContainer
import com.welvalor.wrongbook.dialog.CountDialog
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.model.ProblemActivityModel
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.getDate
import com.xulin.extension.getDateFormat
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class ProblemActivity : BaseActivity(), ContentAdapter14.Listener {
    /**
     * Lazy, so the container view is built on first use, once the activity exists as a context.
     */
    private val containerLayout by lazy {
        ProblemActivityContainer(this)
    }
    override fun getContainer(): View {
        return containerLayout
    }

    /**
     * The viewModels delegate scopes the model to this activity, so it survives configuration
     * changes.
     */
    private val model: ProblemActivityModel by viewModels()
    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getStatusBarView(): View {
        return containerLayout.statusBar
    }

    /**
     * The three lambdas read stemId, rightNum and wrongNum from their receiver. A null count opens
     * the dialog at 0, and a null stemId is sent to the model as an empty string.
     */
    private val adapter by lazy {
        ContentAdapter14(
            model.problem,
            this,
            {
                CountDialog.show(supportFragmentManager, "正确次数", (rightNum ?: "0").toInt()) { count ->
                    model.setRightCount(stemId ?: "", count)
                    // After saving, only the receiver's local count is changed and the whole list
                    // is redrawn; nothing is fetched again.
                    rightNum = count.toString()
                    containerLayout.content.adapter?.notifyDataSetChanged()
                }
            },
            {
                CountDialog.show(supportFragmentManager, "错误次数", (wrongNum ?: "0").toInt()) { count ->
                    model.setErrorCount(stemId ?: "", count)
                    wrongNum = count.toString()
                    containerLayout.content.adapter?.notifyDataSetChanged()
                }
            },
            {
                // Users without VIP are sent to PayVipActivity instead of loading similar
                // problems.
                if (userVip) model.getSimilarProblem(this) else startActivity(Intent(mActivity, PayVipActivity::class.java))
            }
        )
    }

    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        TitleDetailActivity3.start(this, problem.stemId, model.subjectName)
    }

    /**
     * The adapter calls this to ask the model for the next page.
     */
    override fun more() {
        model.getWrongProblemMore()
    }

    /**
     * Assigned in onCreate, because registerForActivityResult must be called before the activity
     * reaches STARTED.
     */
    private lateinit var filterResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the model fields are never null.
        model.problemIds = intent.getStringExtra("problemIds") ?: ""
        model.showSimilar = true
        containerLayout.help.setOnClickListener {
            val dialog = HelpDialog(11)
            dialog.show(supportFragmentManager)
        }
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.subjectName = intent.getStringExtra("subjectName") ?: ""
        // Resets the stored label selection to an empty list each time the screen is created.
        labelMore = Label(arrayListOf())
        containerLayout.back.setOnClickListener {
            onBackPressed()
        }
        // INVISIBLE rather than GONE, so the empty view keeps its space in the layout.
        model.problemSuccess.observe(this) {
            when (model.problem.isEmpty()) {
                true -> containerLayout.empty.visibility = View.VISIBLE
                else -> containerLayout.empty.visibility = View.INVISIBLE
            }
            adapter.notifyDataSetChanged()
        }
        // The first access to the lazy adapter, at the latest, happens here.
        containerLayout.content.adapter = adapter
        // The handler runs only when the result carries data. The two count lists are replaced
        // only if present, while every other filter falls back to an empty string.
        filterResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let {
                model.startDate = it.getStringExtra("startDate") ?: ""
                model.endDate = it.getStringExtra("endDate") ?: ""
                model.order = it.getStringExtra("order") ?: ""
                model.mastery = it.getStringExtra("mastery") ?: ""
                model.knowledge = it.getStringExtra("knowledge") ?: ""
                model.reason = it.getStringExtra("reason") ?: ""
                model.topicType = it.getStringExtra("topicType") ?: ""
                it.getStringArrayListExtra("rightCount")?.let {
                    model.rightCount = it
                }
                it.getStringArrayListExtra("errorCount")?.let {
                    model.errorCount = it
                }
                model.custom = it.getStringExtra("custom") ?: ""
                // Exactly one mastery option, the one whose id matches, stays selected. An empty
                // id shows the placeholder title instead of its description.
                model.masterySelect.forEach {
                    it.selected = false
                    if (it.id == model.mastery) {
                        (containerLayout.mastery.name as TextView).run {
                            if (it.id == "") setRequestLayoutText(this, "掌握程度")
                            else setRequestLayoutText(this, it.des)
                        }
                        it.selected = true
                    }
                }
                model.getWrongProblem()
            }
        }
        containerLayout.date.setOnClickListener {
            SelectSinglePopup(
                "生成时间",
                model.dateSelect,
                this
            ) { popup, content, children ->
                when (content.des) {
                    "全部" -> {
                        setRequestLayoutText(containerLayout.date.name as TextView, "生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }

                    "7天内" -> {
                        setRequestLayoutText(containerLayout.date.name as TextView, content.des)
                        // The end date is today's string. If parsing it fails, the current time is
                        // used instead.
                        val endDate = getDate()
                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(endDate) ?: Date()
                        // Setting DATE below 1 relies on the lenient Calendar: day 3 minus 7 gives
                        // -4, which rolls back into the previous month.
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7)
                        val startDate = getDateFormat("-").format(calendar.time)
                        model.startDate = startDate
                        model.endDate = endDate
                        model.getWrongProblem()
                    }

                    "30天内" -> {
                        setRequestLayoutText(containerLayout.date.name as TextView, content.des)
                        val endDate = getDate()
                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(endDate) ?: Date()
                        // The same rollover applies here, with 30 days instead of 7.
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 30)
                        val startDate = getDateFormat("-").format(calendar.time)
                        model.startDate = startDate
                        model.endDate = endDate
                        model.getWrongProblem()
                    }

                    else -> {
                        // Custom range: pick the start date first, then the end date
                        DateDialog.show(supportFragmentManager, "请选择开始时间", "下一步") {
                            // Inside each DateDialog callback, this is the chosen date string. It
                            // is copied here because the second dialog's this shadows it.
                            val startDate = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                // The model range changes only once both dates are chosen, inside
                                // the second callback.
                                model.startDate = startDate
                                model.endDate = this
                                setRequestLayoutText(
                                    containerLayout.date.name as TextView,
                                    "${model.startDate}-${model.endDate}"
                                )
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }.showAsDropDown(containerLayout.line2)
        }
        containerLayout.mastery.setOnClickListener {
            SelectSinglePopup(
                "掌握程度",
                model.masterySelect,
                this
            ) { popup, content, children ->
                when (children) {
                    // When children is true, the label goes back to the placeholder. In both
                    // branches, model.mastery takes content.id.
                    true -> {
                        setRequestLayoutText(containerLayout.mastery.name as TextView, "掌握程度")
                    }

                    else -> {
                        setRequestLayoutText(containerLayout.mastery.name as TextView, content.des)
                    }
                }
                model.mastery = content.id
                model.getWrongProblem()
            }.showAsDropDown(containerLayout.line2)
        }
        containerLayout.source.setOnClickListener {
            // No popup opens until the model has source options to show.
            if (model.sourceSelect.isEmpty()) return@setOnClickListener
            SelectMultiplePopup(
                "错题来源",
                model.sourceSelect,
                this,
                null,
                {
                    // The first callback clears the source filter and restores the placeholder
                    // title.
                    model.source = ""
                    (containerLayout.source.name as TextView).run {
                        setRequestLayoutText(this, "错题来源")
                    }
                },
                {
                    // Ids are joined with commas, so ids a and b give "a,b". The label text joins
                    // the descriptions with no separator.
                    model.source = ""
                    var text = ""
                    forEachIndexed { index, content ->
                        if (index > 0) model.source += ","
                        model.source += content.id
                        text += content.des
                    }
                    (containerLayout.source.name as TextView).run {
                        setRequestLayoutText(this, text)
                    }
                },
                {
                    // The third callback reloads with whatever source value the other callbacks
                    // left.
                    model.getWrongProblem()
                }
            ).showAsDropDown(containerLayout.line2)
        }
        containerLayout.refresh.setOnRefreshListener {
            // The spinner stops at once; the reload does not wait for it.
            containerLayout.refresh.isRefreshing=false
            model.getWrongProblem()
        }
        containerLayout.more.setOnClickListener {
            // The full filter set is passed in, and the handler above reads it back.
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
        containerLayout.labelIcon.setOnClickListener {
            startActivity(Intent(this, LabelActivity::class.java).putExtra("id", model.subjectId).putExtra("name", model.subjectName))
        }
        containerLayout.deleteIcon.setOnClickListener {
            startActivity(Intent(this, PrintDeleteActivity::class.java).putExtra("id", model.subjectId).putExtra("name", model.subjectName))
        }
        containerLayout.button.setOnClickListener {
            // problemIds is passed on just as it came from the launching intent.
            startActivity(Intent(this, SelectActivity::class.java).putExtra("problemIds", model.problemIds))
        }
    }

    /**
     * Also runs right after onCreate and after any returned result, so both labels and list reload
     * whenever the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        model.getLabel()
        model.getWrongProblem()
    }
}
