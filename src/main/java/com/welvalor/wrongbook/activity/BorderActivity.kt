/*
 * Shows a set of photographed paper pages in a ViewPager2 and lets the user draw, edit and delete
 * borders around wrong problems by round-tripping each border through AddActivity. All screens
 * share one mutable list, model.papers: the result callback edits its borders in place, the
 * adapter draws from it, and the save button counts and collects its selected borders. Saving
 * opens a dialog whose comma-separated result fills paperModel's grade and subject fields.
 * Depending on the button, it then either opens TitleDetailActivity with the papers or uploads the
 * problems and paper content through problemModel and paperModel. The LiveData observers finish
 * the activity with a result once those uploads report back.
 */
package com.welvalor.wrongbook.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Problem2
import com.welvalor.base.mmkv.labelSource
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.PictureAdapter2
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.BorderActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.SaveDialog
import com.welvalor.wrongbook.dialog.SaveDialog2
import com.welvalor.wrongbook.model.BorderActivityModel
import com.welvalor.wrongbook.model.PaperActivityModel
import com.welvalor.wrongbook.model.SelectDialogModel
import com.welvalor.wrongbook.model.TitleDetailActivityModel
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable

class BorderActivity : BaseActivity() {
    /**
     * The status bar view comes from the lazily built container, so reading it creates the
     * container on first use.
     */
    override fun getStatusBarView() = container_2.statusBar

    /**
     * Built lazily so the container and its views exist only when getContainer or getStatusBarView
     * first asks for them.
     */
    val container_2 by lazy { BorderActivityContainer(this) }
    val model by viewModels<BorderActivityModel>()
    val problemModel by viewModels<TitleDetailActivityModel>()
    val paperModel by viewModels<PaperActivityModel>()
    private val selectModel by viewModels<SelectDialogModel>()
    override fun getContainer(): View = container_2
    override fun getBaseModel(): CoreModel = model
    /**
     * Assigned in onCreate before the add button is clicked at the end of onCreate, so every
     * launch finds it initialised.
     */
    lateinit var borderResult: ActivityResultLauncher<Intent>
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 0 saves loose problems only; any other mode also uploads the whole paper, which
        // changes both the save dialog and what happens after problems are added.
        model.mode = intent.getIntExtra("mode", 0)
        model.showColor = intent.getBooleanExtra("showColor", false)
        // Papers must be set before the lazy adapter is first read, because the adapter keeps the
        // list reference it was built with.
        model.papers = intent.getParcelableArrayListExtra("papers") ?: arrayListOf()
        paperModel.paperId = intent.getStringExtra("paperId")
        container_2.title.text = "${model.paperIndex + 1}/${model.papers.size}"
        // Only the toggle styling and model.showColor are set here; adapter.showColor is changed
        // only by the toggle clicks.
        if (model.showColor) selectedSource() else selectedWrite()
        container_2.back.setOnClickListener { onBackPressed() }
        problemModel.addSuccess.observe(this) {
            // In mode 0, a successful problem upload ends the flow and reports the chosen subject
            // back to the caller.
            if (model.mode == 0) {
                setResult(0, Intent().putExtra("finish", true).putExtra("subjectId", paperModel.subjectId).putExtra("subjectName", paperModel.subjectName))
                finish()
            } else {
                // Reading and then clearing the key consumes the ids once, so onResume cannot link
                // the same ids a second time.
                val problemIds = MMKVUtils.getString("problem_id","")
                MMKVUtils.putString("problem_id","")
                if (problemIds.isNullOrEmpty().not()) {
                    // Each "id,colorPath" entry is appended to the paper whose colorPath matches,
                    // with '*' between ids; "12,/a.jpg*13,/a.jpg" leaves that paper's problemIds
                    // as "12*13".
                    problemIds!!.split("*").forEach { item ->
                        item.split(",").let {
                            val id = it[0]
                            val path = it[1]
                            for (paper in model.papers) {
                                if (path == paper.colorPath) {
                                    if (paper.problemIds.isEmpty()) {
                                        paper.problemIds = id
                                    } else {
                                        paper.problemIds += "*"
                                        paper.problemIds += id
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // The paper content upload is started only after every page has been
                    // binarised, and its completion is handled by the uploadContent observer
                    // below.
                    model.binaryAllPaper {
                        showLoading()
                        paperModel.uploadContent()
                    }
                }
            }
        }
        // Fires after paperModel.uploadContent succeeds and hands grade, subject and paper
        // identity back to the caller as type 0.
        paperModel.uploadContent.observe(this) {
            setResult(
                0,
                Intent().putExtra("finish", true).putExtra("gradeId", paperModel.gradeId).putExtra("gradeName", paperModel.gradeName).putExtra("subjectId", paperModel.subjectId)
                    .putExtra("subjectName", paperModel.subjectName).putExtra("type", 0).putExtra("paperId", paperModel.paperId).putExtra("paperName", paperModel.paperName)
            )
            finish()
        }
        container_2.function.run {
            add.setOnClickListener {
                // A new border is requested for the page currently shown; with no "border" extra,
                // AddActivity returns a fresh border whose id is 0.
                val paper5 = model.currentPaper()
                borderResult.launch(
                    Intent(
                        this@BorderActivity,
                        AddActivity::class.java
                    ).putExtra("colorPath", paper5.colorPath).putExtra("binaryPath", paper5.binaryPath).putExtra("showColor", model.showColor)
                )
            }
            save.setOnClickListener {
                // Collects every selected border's problem across all pages and stamps it with its
                // page's colorPath, so each problem knows which image it came from.
                val problems = arrayListOf<Problem2>()
                for (paper in model.papers) {
                    for (border in paper.border) {
                        if (border.selected) {
                            border.problem.paperPath = paper.colorPath
                            problems += border.problem
                        }
                    }
                }
                if (model.mode == 0) {
                    // Mode 0 has nothing to save without a selected border, so it stops here with
                    // a warning; this also guarantees problems[0] below exists.
                    if (problems.isEmpty()) {
                        ToasterUtilsI.warning("请先框选错题")
                        return@setOnClickListener
                    }
                    SaveDialog2(model.paperName, {
                        // The dialog result is comma-separated as name, gradeId, subjectId,
                        // gradeName, subjectName; "Paper,7,3,Grade7,Math" gives gradeId 7,
                        // subjectId 3 and gradeName Grade7.
                        split(",").let {
                            paperModel.paperName = it[0]
                            paperModel.gradeId = it[1]
                            paperModel.gradeName = it[3]
                            paperModel.subjectId = it[2]
                            paperModel.subjectName = it[4]
                        }
                        // The grade and subject are copied onto the problems inside the papers,
                        // because TitleDetailActivity receives the papers, not the problems list.
                        for (paper in model.papers) {
                            for (border in paper.border) {
                                if (border.selected) {
                                    border.problem.paperPath = paper.colorPath
                                    border.problem.gradeId = paperModel.gradeId
                                    border.problem.subjectId = paperModel.subjectId
                                    border.problem.subjectName = paperModel.subjectName
                                }
                            }
                        }
                        startActivity(
                            Intent(
                                this@BorderActivity,
                                TitleDetailActivity::class.java
                            ).putExtra("papers", model.papers).putExtra("mode", model.mode)
                        )
                        finish()
                    }, {
                        // This button uploads the selected problems directly, starting from the
                        // first one and letting problemModel walk the list.
                        showLoading()
                        split(",").let {
                            paperModel.paperName = it[0]
                            paperModel.gradeId = it[1]
                            paperModel.gradeName = it[3]
                            paperModel.subjectId = it[2]
                            paperModel.subjectName = it[4]
                        }
                        for (problem in problems) {
                            problem.gradeId = paperModel.gradeId
                            problem.subjectId = paperModel.subjectId
                            problem.subjectName = paperModel.subjectName
                        }
                        problemModel.problemIndex = 0
                        problemModel.problems = problems
                        // problems is non-empty here because of the check above, so index 0 is
                        // valid.
                        problemModel.problem = problems[problemModel.problemIndex]
                        problemModel.initSubject()
                        problemModel.run {
                            // getLabelBySubject takes five callbacks that fill the source,
                            // mastery, reason, custom and topic-type label groups; upload starts
                            // only from the fifth.
                            getLabelBySubject(problem.subjectId, problem.subjectName, {
                                labelSource?.let { sourceLabel ->
                                    initContent2(problemModel.problem.sourceId, sourceLabel.contents, problemModel.source, "更多", sourceLabel.contents.size) { problemModel.problem.sourceId = id }
                                }
                            }, {
                                // Mastery is built with a fixed count of 4 rather than the size of
                                // its list.
                                initContent2(problemModel.problem.masteryId, contents, problemModel.mastery, "", 4) { problemModel.problem.masteryId = id }
                            }, {
                                problemModel.reasonParentId = id
                                problemModel.reasonContentAlias = name
                                initContent(problemModel.problem.reasonId, contents, problemModel.reason, "添加", contents.size)
                            }, {
                                problemModel.customParentId = id
                                problemModel.customContentAlias = name
                                initContent(problemModel.problem.customId, contents, problemModel.custom, "添加", contents.size)
                            }, {
                                initContent(problemModel.problem.typeId, contents, problemModel.topicType, "", contents.size)
                                // The upload runs after the topic-type labels are set, and its
                                // success reaches the addSuccess observer above.
                                problemModel.uploadColorProblem()
                            })
                        }
                    }).show(supportFragmentManager)
                } else {
                    SaveDialog(model.paperName, {
                        // Other modes hand the full page list to paperModel first, because the
                        // paper itself is uploaded as well as its problems.
                        paperModel.papers = model.papers
                        split(",").let {
                            paperModel.paperName = it[0]
                            paperModel.gradeId = it[1]
                            paperModel.gradeName = it[3]
                            paperModel.subjectId = it[2]
                            paperModel.subjectName = it[4]
                        }
                        for (paper in model.papers) {
                            for (border in paper.border) {
                                if (border.selected) {
                                    border.problem.paperPath = paper.colorPath
                                    border.problem.gradeId = paperModel.gradeId
                                    border.problem.subjectId = paperModel.subjectId
                                    border.problem.subjectName = paperModel.subjectName
                                }
                            }
                        }
                        // Unlike the mode 0 branch, this does not finish, so the user can come
                        // back to this screen.
                        startActivity(
                            Intent(
                                this@BorderActivity,
                                TitleDetailActivity::class.java
                            ).putExtra("papers", model.papers).putExtra("mode", model.mode)
                        )
                    }, {
                        paperModel.papers = model.papers
                        split(",").let {
                            paperModel.paperName = it[0]
                            paperModel.gradeId = it[1]
                            paperModel.gradeName = it[3]
                            paperModel.subjectId = it[2]
                            paperModel.subjectName = it[4]
                        }
                        // With no borders selected, only the paper is uploaded, after binarising
                        // every page.
                        if (problems.isEmpty()) {
                            model.binaryAllPaper {
                                showLoading()
                                paperModel.uploadContent()
                            }
                        } else {
                            // With problems, these are uploaded first; addSuccess then links their
                            // ids to papers, binarises the pages and uploads the paper content.
                            showLoading()
                            for (problem in problems) {
                                problem.gradeId = paperModel.gradeId
                                problem.subjectId = paperModel.subjectId
                                problem.subjectName = paperModel.subjectName
                            }
                            problemModel.problemIndex = 0
                            problemModel.problems = problems
                            problemModel.problem = problems[problemModel.problemIndex]
                            problemModel.initSubject()
                            problemModel.run {
                                getLabelBySubject(problem.subjectId, problem.subjectName, {
                                    labelSource?.let { sourceLabel ->
                                        initContent2(problemModel.problem.sourceId, sourceLabel.contents, problemModel.source, "更多", sourceLabel.contents.size) { problemModel.problem.sourceId = id }
                                    }
                                }, {
                                    initContent2(problemModel.problem.masteryId, contents, problemModel.mastery, "", 4) { problemModel.problem.masteryId = id }
                                }, {
                                    problemModel.reasonParentId = id
                                    problemModel.reasonContentAlias = name
                                    initContent(problemModel.problem.reasonId, contents, problemModel.reason, "添加", contents.size)
                                }, {
                                    problemModel.customParentId = id
                                    problemModel.customContentAlias = name
                                    initContent(problemModel.problem.customId, contents, problemModel.custom, "添加", contents.size)
                                }, {
                                    initContent(problemModel.problem.typeId, contents, problemModel.topicType, "", contents.size)
                                    problemModel.uploadColorProblem()
                                })
                            }
                        }
                    }).show(supportFragmentManager)
                }
            }
        }
        container_2.switch.run {
            // The toggle updates model.showColor through selectedSource and the adapter's own
            // flag, then redraws every page.
            source.setOnClickListener {
                selectedSource()
                adapter.showColor = true
                adapter.notifyDataSetChanged()
            }
            write.setOnClickListener {
                selectedWrite()
                adapter.showColor = false
                adapter.notifyDataSetChanged()
            }
        }
        container_2.content.run {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The adapter is refreshed before and after binarising the new page, so the
                    // page shows at once and again when its binary image is ready.
                    this@BorderActivity.adapter.notifyDataSetChanged()
                    // paperIndex must follow the visible page, because currentPaper() decides
                    // which page gets new, edited or deleted borders.
                    model.paperIndex = position
                    container_2.title.text = "${model.paperIndex + 1}/${model.papers.size}"
                    model.binaryCurrentPaper {
                        this@BorderActivity.adapter.notifyDataSetChanged()
                    }
                }
            })
            // This is the first read of the lazy adapter, so it is built here over the already
            // loaded papers list.
            adapter = this@BorderActivity.adapter
            // The starting page comes from the "index" extra and defaults to the first page.
            currentItem = intent.getIntExtra("index", 0)
        }
        borderResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val border = it.data?.getParcelableExtra<Paper5.Border>("border")
                // No border comes back when AddActivity was left without a result.
                if (border == null) {
                    var selectedCount = 0
                    for (paper in model.papers) {
                        for (border2 in paper.border) {
                            if (border2.selected) selectedCount++
                        }
                    }
                    // If nothing is selected anywhere, the screen closes; this covers cancelling
                    // the add screen that onCreate opens on entry.
                    if (selectedCount == 0) finish()
                } else {
                    // An id of 0 marks a border that AddActivity created; any other id names an
                    // existing border on the current page.
                    if (border.id != 0L) {
                        // index -1 marks a deleted border
                        if (border.index == -1) {
                            model.currentPaper().run {
                                for (b in this.border.indices) {
                                    if (border.id == this.border[b].id) {
                                        val removedBorder = this.border.removeAt(b)
                                        // Borders after the deleted one are renumbered across all
                                        // pages to keep the numbering gapless; deleting index 2
                                        // from 1, 2, 3 turns 3 into 2, while a border with index 0
                                        // shifts nothing.
                                        if (removedBorder.index > 0) {
                                            for (paper in model.papers) {
                                                for (border2 in paper.border) {
                                                    if (removedBorder.index < border2.index) {
                                                        border2.index -= 1
                                                    }
                                                }
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            model.currentPaper().run {
                                for (b in this.border.indices) {
                                    if (border.id == this.border[b].id) {
                                        // The returned copy replaces the stored border at the same
                                        // position, so its order on the page is kept.
                                        this.border[b] = border
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        // nanoTime gives a non-zero id, so later edits of this border take the
                        // id-matching path above.
                        border.id = System.nanoTime()
                        // The new index is one more than the number of selected borders, counted
                        // before it is added; with two selected it becomes 3.
                        border.index = 1
                        border.selected = true
                        for (paper in model.papers) {
                            for (border2 in paper.border) {
                                if (border2.selected) border.index += 1
                            }
                        }
                        model.currentPaper().border.add(border)
                    }
                    // The save count and pages are refreshed only when a border actually came
                    // back.
                    refreshSaveCount()
                    adapter.notifyDataSetChanged()
                }
            }
        // The select model is refreshed before the add screen opens automatically, so the first
        // border can be drawn right away.
        selectModel.refresh()
        // Opening the add screen on entry relies on borderResult being assigned above.
        container_2.function.add.callOnClick()
    }

    /**
     * Links problem ids that another screen left in MMKV and then uploads the paper, as the
     * addSuccess observer does in modes other than 0.
     */
    override fun onResume() {
        super.onResume()
        // "problem_id" holds "id,colorPath" pairs separated by '*'
        val problemIds = MMKVUtils.getString("problem_id","")
        MMKVUtils.putString("problem_id","")
        if (problemIds.isNullOrEmpty().not()) {
            // Each entry is added to the first paper with the same colorPath, with '*' between ids
            // when that paper already has some.
            problemIds!!.split("*").forEach { item ->
                item.split(",").let {
                    val id = it[0]
                    val path = it[1]
                    for (paper in model.papers) {
                        if (path == paper.colorPath) {
                            if (paper.problemIds.isEmpty()) {
                                paper.problemIds = id
                            } else {
                                paper.problemIds += "*"
                                paper.problemIds += id
                            }
                            break
                        }
                    }
                }
            }
            // The content upload starts only after all pages are binarised, and the uploadContent
            // observer then finishes the screen.
            model.binaryAllPaper {
                showLoading()
                paperModel.uploadContent()
            }
        }
    }

    override fun onBackPressed() {
        // Any selected border counts as unsaved work, so the user is asked before leaving.
        var count = 0
        for (paper in model.papers) {
            for (border in paper.border) {
                if (border.selected) count += 1
            }
        }
        if (count > 0) {
            HintDialog15(
                "您还没有保存修改",
                "是否要保存修改？",
                "放弃修改",
                "保存",
                {},
                { super.onBackPressed() }
            ).show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Tapping a drawn border reopens AddActivity with that border, and the second callback reacts
     * to selection changes on a page.
     */
    val adapter by lazy {
        PictureAdapter2(model.papers, {
            val paper5 = model.currentPaper()
            borderResult.launch(
                Intent(
                    mActivity,
                    AddActivity::class.java
                ).putExtra("colorPath", paper5.colorPath).putExtra("binaryPath", paper5.binaryPath).putExtra("showColor", model.showColor)
                    .putExtra("border", this)
            )
        }, {
            // A selection toggle changes the save count, so the button label and pages are
            // refreshed together.
            refreshSaveCount()
            container_2.content.adapter?.notifyDataSetChanged()
        })
    }

    /**
     * Counts selected borders over all pages, not just the visible one, and writes the total into
     * the save button label.
     */
    fun refreshSaveCount() {
        var count = 0
        for (paper in model.papers) {
            for (border in paper.border) {
                if (border.selected) count += 1
            }
        }
        container_2.function.save.text = "保存（${count}）"
    }

    /**
     * The two halves form one pill: source has its left corners rounded by 29dp and write its
     * right corners, and the selected half gets the stronger fill and white text.
     */
    private fun selectedSource() {
        model.showColor = true
        container_2.switch.run {
            source.isSelected = true
            source.setTextColor(0xFFFFFFFF.toInt())
            source.background = RoundRectDrawable(
                0xFF296CD6.toInt(),
                floatArrayOf(getDp(29f), getDp(29f), 0f, 0f, 0f, 0f, getDp(29f), getDp(29f))
            )
            write.setTextColor(0xFF666666.toInt())
            write.background = RoundRectDrawable(
                0xFFCCCCCC.toInt(),
                floatArrayOf(0f, 0f, getDp(29f), getDp(29f), getDp(29f), getDp(29f), 0f, 0f)
            )
        }
    }

    /**
     * Mirrors selectedSource, giving the write half the selected styling and clearing source's
     * selected state and model.showColor.
     */
    private fun selectedWrite() {
        model.showColor = false
        container_2.switch.run {
            source.isSelected = false
            source.setTextColor(0xFF666666.toInt())
            source.background = RoundRectDrawable(
                0xFFCCCCCC.toInt(),
                floatArrayOf(getDp(29f), getDp(29f), 0f, 0f, 0f, 0f, getDp(29f), getDp(29f))
            )
            write.setTextColor(0xFFFFFFFF.toInt())
            write.background = RoundRectDrawable(
                0xFF296CD6.toInt(),
                floatArrayOf(0f, 0f, getDp(29f), getDp(29f), getDp(29f), getDp(29f), 0f, 0f)
            )
        }
    }
}
