/*
 * Shows one subject's wrong-answer list and lets the user filter it, pick items to build a paper,
 * or delete them. All state lives in WrongProblemActivityModel: the filter fields, the loaded
 * `problem` list, the selection `count` and the flags `scct` and `xsyt`. Click handlers change
 * that state and call model.getWrongProblem(), and the problemSuccess observer then redraws the
 * list. In selection mode the bottom button either creates a paper or deletes items, depending on
 * `scct`. refreshAllSelector recounts the selection and restyles that button, so it runs after
 * every change to the selection.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content23
import com.welvalor.base.bean.Label
import com.welvalor.base.extension.getPaperName
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.base.mmkv.labelMore
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter14
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.WrongProblemActivityContainer
import com.welvalor.wrongbook.dialog.CountDialog
import com.welvalor.wrongbook.dialog.DateDialog
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.dialog.ProblemDialog2
import com.welvalor.wrongbook.model.WrongProblemActivityModel
import com.welvalor.wrongbook.popup.MorePopup
import com.welvalor.wrongbook.popup.SelectMultiplePopup
import com.welvalor.wrongbook.popup.SelectSinglePopup
import com.xulin.extension.getDate
import com.xulin.extension.getDateFormat
import java.util.Calendar
import java.util.Date

class WrongProblemActivity : BaseActivity(), ContentAdapter14.Listener {

    companion object {

        /**
         * The extra keys "subjectId" and "subjectName" must match the ones onCreate reads; a
         * missing extra becomes an empty string there.
         */
        @JvmStatic
        fun start(context: Context, subjectId: String, subjectName: String) {
            context.startActivity(
                Intent(context, WrongProblemActivity::class.java)
                    .putExtra("subjectId", subjectId)
                    .putExtra("subjectName", subjectName)
            )
        }
    }

    private val wrongContainer by lazy { WrongProblemActivityContainer(this) }

    val model: WrongProblemActivityModel by viewModels()

    private lateinit var filterResult: ActivityResultLauncher<Intent>

    /**
     * Built lazily over the model's `problem` list, so the adapter and the model share one list.
     * Inside each callback, `stemId`, `rightNum` and `wrongNum` belong to the clicked item. The
     * first two callbacks open a counter dialog seeded from the item, with null counted as "0".
     * They save the new value through the model, copy it into the item and redraw. The third
     * callback loads similar problems for VIP users and opens PayVipActivity for everyone else.
     * The fourth opens ProblemDialog2 for the item's stemId.
     */
    val adapter by lazy { ContentAdapter14(model.problem, this, {
        CountDialog.show(
            supportFragmentManager,
            "正确次数",
            (rightNum ?: "0").toInt()
        ) {
            model.setRightCount(stemId ?: "", it)
            rightNum = it.toString()
            wrongContainer.content.adapter?.notifyDataSetChanged()
        }
    }, {
        CountDialog.show(
            supportFragmentManager,
            "错误次数",
            (wrongNum ?: "0").toInt()
        ) {
            model.setErrorCount(stemId ?: "", it)
            wrongNum = it.toString()
            wrongContainer.content.adapter?.notifyDataSetChanged()
        }
    }, {
        if (userVip) {
            model.getSimilarProblem(this)
        } else {
            startActivity(Intent(mActivity, PayVipActivity::class.java))
        }
    }, {
        ProblemDialog2.show(supportFragmentManager, stemId ?: "")
    }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.showSimilar = true
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.subjectName = intent.getStringExtra("subjectName") ?: ""
        wrongContainer.help.setOnClickListener { HelpDialog(11).show(supportFragmentManager) }
        // Clears labelMore to an empty Label each time this screen is created.
        labelMore = Label(ArrayList<Content>())
        wrongContainer.title.text = "${model.subjectName}错题本"
        wrongContainer.back.setOnClickListener { onBackPressed() }
        // Runs after every load, including pages appended by more(). It toggles the empty view and
        // re-runs refreshAllSelector, because reloaded items bring their own isSelected values and
        // the old count may no longer hold.
        model.problemSuccess.observe(this) {
            if (model.problem.isEmpty()) {
                wrongContainer.empty.visibility = View.VISIBLE
            } else {
                wrongContainer.empty.visibility = View.INVISIBLE
            }
            adapter.notifyDataSetChanged()
            refreshAllSelector()
        }
        // Fires once the model has created the paper; PrintActivity gets the name stored in
        // model.paperName.
        model.createPaper.observe(this) {
            startActivity(
                Intent(
                    this,
                    PrintActivity::class.java
                ).putExtra("name", model.paperName)
            )
        }
        // After a successful delete, the list is reloaded so the removed items disappear.
        model.deletePaper.observe(this) {
            ToasterUtilsI.success("删除成功")
            model.getWrongProblem()
        }

        wrongContainer.content.adapter = adapter

        // Registered in onCreate because a launcher must be registered before the activity is
        // started. Nothing happens if the result carries no data. rightCount and errorCount are
        // replaced only when the result includes them, so earlier values survive otherwise.
        filterResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let {
                model.startDate = it.getStringExtra("startDate") ?: ""
                model.endDate = it.getStringExtra("endDate") ?: ""
                model.order = it.getStringExtra("order") ?: ""
                model.source = it.getStringExtra("source") ?: ""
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
                // Keeps the mastery dropdown in step with the mastery chosen in FilterActivity.
                // Every option is cleared, then the option whose id equals model.mastery is
                // selected. An empty id shows the default caption "掌握程度". If no option matches,
                // all stay cleared and the caption is left unchanged.
                model.masterySelect.forEach {
                    it.isSelected = false
                    if (it.id == model.mastery) {
                        if (it.id == "") {
                            wrongContainer.mastery.name.setRequestLayoutText("掌握程度")
                        } else {
                            wrongContainer.mastery.name.setRequestLayoutText(it.des)
                        }
                        it.isSelected = true
                    }
                }
                model.getWrongProblem()
            }
        }

        // Options are matched by their display text, so these labels must match the entries in
        // model.dateSelect exactly. Any other text falls through to the custom date range.
        wrongContainer.date.setOnClickListener {
            SelectSinglePopup("生成时间", model.dateSelect, this, selectedListener = { _, content, _ ->
                when(content.des) {
                    "30天内" -> {
                        wrongContainer.date.name.setRequestLayoutText(content.des)
                        val date = getDate()
                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(date) ?: Date()
                        // Relies on Calendar's lenient handling: on day 5, subtracting 30 gives
                        // day -25, which rolls back into the earlier month(s). startDate ends up
                        // 30 days before today in the same "-" format as endDate.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 30)
                        model.startDate = getDateFormat("-").format(calendar.time)
                        model.endDate = date
                        model.getWrongProblem()
                    }
                    "7天内" -> {
                        wrongContainer.date.name.setRequestLayoutText(content.des)
                        val date = getDate()
                        val calendar = Calendar.getInstance()
                        calendar.time = getDateFormat("-").parse(date) ?: Date()
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7)
                        model.startDate = getDateFormat("-").format(calendar.time)
                        model.endDate = date
                        model.getWrongProblem()
                    }
                    "全部" -> {
                        wrongContainer.date.name.setRequestLayoutText("生成时间")
                        model.startDate = ""
                        model.endDate = ""
                        model.getWrongProblem()
                    }
                    else -> {
                        // Two chained dialogs. Inside each callback, `this` is the picked date
                        // string, so the start date is saved in `startDate` before the second
                        // dialog opens. The model's dates are written only in the second dialog's
                        // callback.
                        DateDialog.show(supportFragmentManager, "请选择开始时间",
                            "下一步") {
                            val startDate = this
                            DateDialog.show(supportFragmentManager, "请选择结束时间", "完成") {
                                model.startDate = startDate
                                model.endDate = this
                                wrongContainer.date.name.setRequestLayoutText(
                                    "${model.startDate}-${model.endDate}")
                                model.getWrongProblem()
                            }
                        }
                    }
                }
            }
            ).showAsDropDown(wrongContainer.line2)
        }
        wrongContainer.mastery.setOnClickListener {
            // When the popup's boolean argument is true, the caption goes back to "掌握程度". In both
            // cases model.mastery takes the clicked item's id and the list reloads.
            SelectSinglePopup("掌握程度", model.masterySelect, this, selectedListener = { _, content, b ->
                when {
                    b -> {
                        wrongContainer.mastery.name.setRequestLayoutText(
                            "掌握程度")
                    }
                    else -> {
                        wrongContainer.mastery.name.setRequestLayoutText(content.des)
                    }
                }
                model.mastery = content.id
                model.getWrongProblem()
            }
            ).showAsDropDown(wrongContainer.line2)
        }
        wrongContainer.source.setOnClickListener {
            when {
                // With no sources loaded, the click does nothing.
                model.sourceSelect.isEmpty() -> {  }
                else -> {
                    // allListener and selectedListener only change model.source and the caption.
                    // The reload happens in finishListener, so it runs whenever the popup closes.
                    // selectedListener joins the chosen ids with commas: ids "3" and "7" give
                    // "3,7". The display names are joined with no separator.
                    SelectMultiplePopup("错题来源", model.sourceSelect, this,
                        allListener = {
                            model.source = ""
                            wrongContainer.source.name.setRequestLayoutText("错题来源")
                        }, selectedListener = {
                            model.source = ""
                            var des = ""
                            forEachIndexed { index, s ->
                                if (index > 0) {
                                    model.source += ","
                                }
                                model.source += s.id
                                des += s.des
                            }
                            wrongContainer.source.name.setRequestLayoutText(des)
                        }, finishListener = {
                            model.getWrongProblem()
                        }
                    ).showAsDropDown(wrongContainer.line2)
                }
            }
        }
        wrongContainer.refresh.setOnRefreshListener {
            // The spinner is hidden at once instead of waiting for the load to finish.
            wrongContainer.refresh.isRefreshing = false
            model.getWrongProblem()
        }
        wrongContainer.more.setOnClickListener {
            // Sends the current filter so FilterActivity can start from it. The answer comes back
            // through filterResult.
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
        wrongContainer.labelIcon.setOnClickListener {
            startActivity(
                Intent(this, LabelActivity::class.java)
                    .putExtra("id", model.subjectId)
                    .putExtra("name", model.subjectName)
            )
        }
        wrongContainer.deleteIcon.setOnClickListener {
            startActivity(
                Intent(this, PrintDeleteActivity::class.java)
                    .putExtra("id", model.subjectId)
                    .putExtra("name", model.subjectName)
            )
        }
        // Toggles every loaded item to the opposite of the current "select all" state. The count
        // set here is replaced when refreshAllSelector recounts.
        wrongContainer.allDes.setOnClickListener {
            val select = !wrongContainer.allDes.isSelected
            model.problem.forEach {
                it.isSelected = select
            }
            wrongContainer.content.adapter?.notifyDataSetChanged()
            when {
                select -> {
                    model.count = model.problem.size
                }
                else -> {
                    model.count = 0
                }
            }
            refreshAllSelector()
        }
        // Outside selection mode, the first press enters selection mode for building a paper, with
        // `scct` false and every item cleared. Inside selection mode, at least one item must be
        // selected. With `scct` true, a confirmation dialog leads to model.deletePaper().
        // Otherwise InputPaperDialog opens, pre-filled from the subject name, and
        // model.createPaper gets the dialog's receiver value. The observers in onCreate handle
        // what follows.
        wrongContainer.button.setOnClickListener {
            when {
                adapter.select -> {
                    when {
                        model.count > 0 -> {
                            when {
                                model.scct -> {
                                    HintDialog15(
                                        "是否确认删除错题？", "错题删除后将不可恢复", "确认",
                                        "取消"
                                    ) {
                                        model.deletePaper()
                                    }.show(supportFragmentManager)
                                }
                                else -> {
                                    InputPaperDialog(
                                        "${model.subjectName.getPaperName()}",
                                        "请输入试卷名称",
                                        onSure = {
                                            model.createPaper(this)
                                        }
                                    ).show(supportFragmentManager)
                                }
                            }
                        }
                        else -> ToasterUtilsI.warning("请选择题目")
                    }
                }
                else -> {
                    model.scct = false
                    wrongContainer.gdgn.visibility = View.GONE
                    wrongContainer.qxgn.visibility = View.VISIBLE
                    adapter.select = true
                    adapter.notifyDataSetChanged()
                    model.problem.forEach {
                        it.isSelected = false
                    }
                    wrongContainer.content.adapter?.notifyDataSetChanged()
                    model.count = 0
                    wrongContainer.allDes.visibility = View.VISIBLE
                    wrongContainer.labelIcon.visibility = View.GONE
                    wrongContainer.labelDes.visibility = View.GONE
                    wrongContainer.deleteIcon.visibility = View.GONE
                    wrongContainer.deleteDes.visibility = View.GONE
                    refreshAllSelector()
                }
            }
        }
        // The second entry's text depends on model.xsyt, and the listener branches on that same text.
        // Changing a label therefore means changing its branch too.
        wrongContainer.gdgn.setOnClickListener {
            MorePopup(arrayListOf(
                Content23("0", "删除错题", false),
                Content23("0", if (model.xsyt) { "关闭原图" } else { "查看原图" }, false)
            ), this, selectedListener = {
                when (it.name) {
                    "删除错题" -> {
                        // Same as entering selection mode from the bottom button, except `scct` is
                        // set to true, so the button deletes.
                        model.scct = true
                        wrongContainer.gdgn.visibility = View.GONE
                        wrongContainer.qxgn.visibility = View.VISIBLE
                        adapter.select = true
                        adapter.notifyDataSetChanged()
                        model.problem.forEach {
                            it.isSelected = false
                        }
                        wrongContainer.content.adapter?.notifyDataSetChanged()
                        model.count = 0
                        wrongContainer.allDes.visibility = View.VISIBLE
                        wrongContainer.labelIcon.visibility = View.GONE
                        wrongContainer.labelDes.visibility = View.GONE
                        wrongContainer.deleteIcon.visibility = View.GONE
                        wrongContainer.deleteDes.visibility = View.GONE
                        refreshAllSelector()
                    }
                    "查看原图" -> {
                        // The flag is stored in both the model and the adapter, so the menu text
                        // and the list rendering stay in step.
                        model.xsyt = true
                        adapter.xsyt = true
                        adapter.notifyDataSetChanged()
                    }
                    "关闭原图" -> {
                        model.xsyt = false
                        adapter.xsyt = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }).showAsDropDown(it, 0, 0, Gravity.END)
        }
        // Leaves selection mode: restores the title, the button text and colour, and the label and
        // delete shortcuts. Item isSelected flags are left as they are; the next entry into
        // selection mode clears them.
        wrongContainer.qxgn.setOnClickListener {
            wrongContainer.qxgn.visibility = View.GONE
            wrongContainer.gdgn.visibility = View.VISIBLE
            adapter.select = false
            adapter.notifyDataSetChanged()
            wrongContainer.title.text = "${model.subjectName}错题本"
            wrongContainer.button.text = "选题组卷"
            wrongContainer.allDes.visibility = View.GONE
            wrongContainer.labelIcon.visibility = View.VISIBLE
            wrongContainer.labelDes.visibility = View.VISIBLE
            wrongContainer.deleteIcon.visibility = View.VISIBLE
            wrongContainer.deleteDes.visibility = View.VISIBLE
            wrongContainer.button.backgroundPaint.color = 0xFF0360FD.toInt()
        }
    }

    /**
     * Reloads labels and the list every time the screen returns to the foreground. That includes
     * coming back from LabelActivity, PrintDeleteActivity or PrintActivity.
     */
    override fun onResume() {
        super.onResume()

        model.getLabel()
        model.getWrongProblem()
    }

    /**
     * In selection mode, Back acts like the qxgn button and only leaves selection mode. Otherwise
     * it opens MainActivity and finishes this screen.
     */
    override fun onBackPressed() {
        when {
            adapter.select -> {
                wrongContainer.qxgn.callOnClick()
            }
            else -> {
                MainActivity.startActivity(this)
                finish()
            }
        }
    }

    /**
     * Hooks for BaseActivity: the status bar view, the shared model and the root view, all taken
     * from the lazily built container.
     */
    override fun getStatusBarView(): View {
        return wrongContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return wrongContainer
    }

    /**
     * In selection mode, a tap changes the count by one based on the item's new isSelected.
     * refreshAllSelector then recounts from the list anyway. Outside selection mode, a tap opens
     * the item's detail for its stemId.
     */
    override fun onContentClick(problem: GetWrongProblemList.GetWrongProblemItem) {
        when {
            adapter.select -> {
                when {
                    problem.isSelected -> model.count++
                    else -> model.count--
                }
                refreshAllSelector()
            }
            else -> {
                TitleDetailActivity3.start(
                    this, problem.stemId,
                    model.subjectName
                )
            }
        }
    }

    /**
     * Listener callback from ContentAdapter14; it asks the model for the next page.
     */
    override fun more() {
        model.getWrongProblemMore()
    }

    /**
     * Does nothing outside selection mode. Otherwise it recounts `count` from isSelected and sets
     * "select all" only if every unselected item has a cached section id. The button's text and
     * colour then follow the mode and count. For example, with scct false and 2 of 3 items
     * selected, the text is "确认并生成（2）" with the enabled colour. With 0 selected, it shows the
     * plain text with the paler colour.
     */
    fun refreshAllSelector() {
        when {
            adapter.select -> {
                var all = true
                model.count = 0
                model.problem.forEach {
                    when {
                        it.isSelected -> {
                            model.count++
                        }
                        else -> {
                            // unselected items with a cached section id don't clear "select all"
                            if (it.cacheSecId.isNullOrEmpty()) {
                                all = false
                            }
                        }
                    }
                }
                wrongContainer.allDes.isSelected = all
                when {
                    model.scct -> {
                        when {
                            model.count > 0 -> {
                                wrongContainer.button.backgroundPaint.color = 0xFFE00000.toInt()
                                wrongContainer.button.text = "删除（${model.count}）"
                            }
                            else -> {
                                wrongContainer.button.backgroundPaint.color = 0xFFFFBBBB.toInt()
                                wrongContainer.button.text = "删除"
                            }
                        }
                    }
                    else -> {
                        when {
                            model.count > 0 -> {
                                wrongContainer.button.backgroundPaint.color = 0xFF0360FD.toInt()
                                wrongContainer.button.text = "确认并生成（${model.count}）"
                            }
                            else -> {
                                wrongContainer.button.backgroundPaint.color = 0xFFB4D0FF.toInt()
                                wrongContainer.button.text = "确认并生成"
                            }
                        }
                    }
                }
            }
        }
    }
}
