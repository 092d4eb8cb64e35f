/*
 * Shows one paper's pages in a list and offers actions on it: opening a page, reviewing its wrong
 * problems, adding pages by camera, exporting and deleting. onCreate copies the intent extras into
 * the shared view model, wires the observers and then the click listeners. onResume asks the model
 * to reload the paper and grade name, and the model answers through refresh and gradeRefresh. Each
 * refresh redraws the list and recounts the wrong problems by splitting every paper's problemIds
 * on "*". The integer type chooses the behaviour: type 0 alone gets page navigation, the problem
 * button and the empty-problem banner.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.PreviewAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PreviewActivityContainer
import com.welvalor.wrongbook.dialog.ExportDialog
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.HintDialog3
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.model.PreviewActivityModel

class PreviewActivity : BaseActivity() {

    override fun getStatusBarView(): View {
        return pageContainer.statusBar
    }

    override fun getContainer(): View {
        return pageContainer
    }

    private val pageContainer by lazy {
        PreviewActivityContainer(this)
    }

    /**
     * Created through viewModels, so it is tied to this activity and outlives configuration
     * changes; onCreate fills its fields before any observer or listener reads them.
     */
    internal val model by viewModels<PreviewActivityModel>()

    override fun getBaseModel(): CoreModel {
        return model
    }

    /**
     * Built lazily and first touched when it is attached to the list, after the model fields are
     * set; the adapter shares model.papers, so refreshes only need notifyDataSetChanged. Item
     * clicks open PaperActivity at the clicked index, but only for type 0.
     */
    private val adapter by lazy {
        PreviewAdapter(model.papers) {
            if (model.type == 0) {
                startActivity(
                    Intent(mActivity, PaperActivity::class.java)
                        .putExtra("paperId", model.paperId)
                        .putExtra("selectedIndex", it.index)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string extras become empty strings rather than null, and type falls back to 0.
        model.paperId = intent.getStringExtra("paperId") ?: ""
        model.paperName = intent.getStringExtra("paperName") ?: ""
        model.type = intent.getIntExtra("type", 0)
        model.gradeId = intent.getStringExtra("gradeId") ?: ""
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        pageContainer.title.text = model.paperName
        pageContainer.grade.text = "当前位置："
        if (model.type == 0) {
            pageContainer.function.problem.visibility = View.VISIBLE
        } else {
            pageContainer.function.problem.visibility = View.GONE
        }
        pageContainer.back.setOnClickListener {
            onBackPressed()
        }
        // The subject and grade names are read from the model when the signal arrives, not when it
        // is subscribed, so they reflect the latest loadGradeAndSubjectName result.
        model.gradeRefresh.observe(this) {
            pageContainer.grade.text =
                "当前位置：${model.subjectName}/${model.gradeName}"
        }
        model.refresh.observe(this) {
            pageContainer.content.adapter?.notifyDataSetChanged()
            // The empty check matters because splitting "" on "*" yields one empty element and
            // would count 1; for example problemIds "a*b", "" and "c" give 2 + 0 + 1 = 3.
            var count = 0
            model.papers.forEach {
                if (it.problemIds.isNotEmpty()) {
                    count += it.problemIds.split("*").size
                }
            }
            // The banner that leads to page entry is shown only for type 0 when no paper holds a
            // problem id.
            if (count == 0 && model.type == 0) {
                pageContainer.sjct.visibility = View.VISIBLE
            } else {
                pageContainer.sjct.visibility = View.GONE
            }
            // Runs after every refresh; showHint's own guards keep the dialog from repeating.
            showHint()
        }
        model.deletePaper.observe(this){
            onBackPressed()
        }
        // Whenever the model emits export, a PayDialog is shown with an empty callback.
        model.export.observe(this) {
            PayDialog {

            }.show(supportFragmentManager)
        }
        pageContainer.content.adapter = adapter
        pageContainer.sjct.apply {
            close.setOnClickListener {
                pageContainer.sjct.visibility = View.GONE
            }
            button.setOnClickListener {
                startActivity(
                    Intent(mActivity, PaperActivity::class.java)
                        .putExtra("paperId", model.paperId)
                )
            }
        }
        pageContainer.function.apply {
            export.setOnClickListener {
                // The count is recomputed at click time from the current papers. Type 0 shows
                // ExportDialog with its third flag false, and its second callback clicks the
                // problem button. Other types call model.export again, and inside that callback
                // they show the dialog with the flag true, and its second callback clicks the add
                // button.
                model.export {
                    if (model.type == 0) {
                        var count = 0
                        model.papers.forEach {
                            if (it.problemIds.isNotEmpty()) {
                                count += it.problemIds.split("*").size
                            }
                        }
                        ExportDialog(count, false, false, model.papers, {
                            if (model.type == 0) {
                                startActivity(
                                    Intent(mActivity, PaperActivity::class.java)
                                        .putExtra("paperId", model.paperId)
                                )
                            }
                        }, {
                            problem.callOnClick()
                        }).show(supportFragmentManager)
                    } else {
                        model.export {
                            var count = 0
                            model.papers.forEach {
                                if (it.problemIds.isNotEmpty()) {
                                    count += it.problemIds.split("*").size
                                }
                            }
                            ExportDialog(count, false, true, model.papers, {
                                if (model.type == 0) {
                                    startActivity(
                                        Intent(mActivity, PaperActivity::class.java)
                                            .putExtra("paperId", model.paperId)
                                    )
                                }
                            }, {
                                add.callOnClick()
                            }).show(supportFragmentManager)
                        }
                    }
                }
            }
            problem.setOnClickListener {
                // Joins every paper's ids with "*", so "a*b" and "c" become "a*b*c"; empty ids
                // add nothing wherever they appear.
                var problemIds = ""
                model.papers.forEach {
                    problemIds = if (problemIds.isNotEmpty() && it.problemIds.isNotEmpty()) {
                        "$problemIds*${it.problemIds}"
                    } else {
                        "$problemIds${it.problemIds}"
                    }
                }
                // An empty joined string means no paper has problem ids, so a warning toast is
                // shown instead of opening ProblemActivity.
                if (problemIds.isNotEmpty()) {
                    startActivity(
                        Intent(
                            mActivity,
                            ProblemActivity::class.java
                        ).putExtra("problemIds", problemIds)
                    )
                } else {
                    ToasterUtilsI.warning("您没有为该试卷录入错题")
                }
            }
            add.setOnClickListener {
                // The camera mode depends on type: 0 maps to 5, 1 to 3 and 2 to 6. Any other type
                // does nothing.
                if (model.type == 0) {
                    startActivity(
                        Intent(mActivity, CameraActivity::class.java)
                            .putExtra("mode", 5)
                            .putExtra("paperId", model.paperId)
                    )
                } else if (model.type == 1) {
                    startActivity(
                        Intent(mActivity, CameraActivity::class.java)
                            .putExtra("mode", 3)
                            .putExtra("paperId", model.paperId)
                    )
                } else if (model.type == 2) {
                    startActivity(
                        Intent(mActivity, CameraActivity::class.java)
                            .putExtra("mode", 6)
                            .putExtra("paperId", model.paperId)
                    )
                }
            }
            delete.setOnClickListener {
                // Only the confirmation wording depends on type. Both branches call deletePaper,
                // and the deletePaper observer then closes this screen.
                if (model.type == 0) {
                    HintDialog15("删除整份试卷和所有错题",
                        "删除整份试卷后，试卷中包含的错题将同时删除，试卷和错题无法恢复。",
                        "确认删除",
                        "取消") {
                        model.deletePaper()
                    }.show(supportFragmentManager)
                } else {
                    HintDialog15("确认删除整份笔记？",
                        "文档删除后将不可恢复",
                        "确认删除",
                        "取消") {
                        model.deletePaper()
                    }.show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * The dialog appears only when all of these hold: the persisted flag is still set (true when
     * never stored), the intent carries camera=true, model.showHint is still set, and at least one
     * problem id exists. showHint is cleared before the dialog is shown, so later refreshes in the
     * same model skip it. Confirming opens WrongProblemActivity for the subject and finishes this
     * activity.
     */
    private fun showHint() {
        val flag = MMKVUtils.getBoolean("paper_preview_book_hint", true)
        val camera = intent.getBooleanExtra("camera", false)
        LogUtils.error("showHint: hint $flag camera $camera show ${model.showHint}")
        if (flag && camera && model.showHint) {
            var count = 0
            model.papers.forEach {
                if (it.problemIds.isNotEmpty()) {
                    count += it.problemIds.split("*").size
                }
            }
            if (count > 0) {
                model.showHint = false
                HintDialog3(count) {
                    WrongProblemActivity.start(mActivity, model.subjectId, model.subjectName)
                    finish()
                }.show(supportFragmentManager)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up pages or problems added in the camera or paper
        // screens opened from here.
        model.getPaper()
        model.loadGradeAndSubjectName()
    }
}
