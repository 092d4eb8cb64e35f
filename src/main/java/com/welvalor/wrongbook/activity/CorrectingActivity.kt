/*
 * Shows the questions of a paper held by CorrectingActivityModel one at a time and lets the user
 * mark each as right or wrong. onCreate reads the title and starting index from the intent, wires
 * the buttons, then calls getDetails. When paperSuccess fires, refresh draws the item at
 * model.index. A mark sets that item's state and sends it through correctingProblem; its emission
 * clicks next, so every mark advances. Past the last question, gotoStatistics hands all paper ids
 * to StatisticsActivity2 and closes this screen.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.welvalor.base.extension.setHtml
import com.welvalor.base.extension.setPath
import com.welvalor.base.response.GetPaper
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.CorrectingActivityContainer
import com.welvalor.wrongbook.model.CorrectingActivityModel

/**
 * 订正
 */
class CorrectingActivity : BaseActivity() {

    /**
     * Created on first access, so the statusBarView and container getters and every handler share
     * this one instance.
     */
    private val containerLayout by lazy { CorrectingActivityContainer(this) }

    override fun getStatusBarView(): View = containerLayout.statusBar

    override fun getContainer(): View = containerLayout

    /**
     * The same model instance is exposed to BaseActivity through baseModel below.
     */
    private val model: CorrectingActivityModel by viewModels()

    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing title becomes an empty string, and a missing index starts at the first
        // question.
        model.title = intent.getStringExtra("title") ?: ""
        model.index = intent.getIntExtra("index", 0)

        containerLayout.back.setOnClickListener {
            onBackPressed()
        }

        // Drawing waits for this signal because refresh indexes into model.paper, which is only
        // filled after getDetails.
        model.paperSuccess.observe(this) {
            refresh()
        }

        // Reuses next's handler so its end-of-list check applies: marking the last question opens
        // statistics instead of moving on.
        model.correctingProblem.observe(this) {
            containerLayout.next.callOnClick()
        }

        containerLayout.result.setOnClickListener {
            gotoStatistics()
        }

        containerLayout.correct.setOnClickListener {
            // Each element is cast to GetPaperItem. The state is written to the cached item before
            // sending, so redrawing shows the mark; 1 means correct here and 2 means wrong below.
            // Null ids are sent as empty strings.
            val paper = model.paper[model.index] as GetPaper.GetPaperItem
            paper.state = 1
            model.correctingProblem(
                    paper.paperId ?: "",
                    paper.stemId ?: "",
                    paper.examId ?: "",
                    paper.state!!
            )
        }
        containerLayout.wrong.setOnClickListener {
            val paper = model.paper[model.index] as GetPaper.GetPaperItem
            // Same flow as the correct button, with state 2.
            paper.state = 2
            model.correctingProblem(
                    paper.paperId ?: "",
                    paper.stemId ?: "",
                    paper.examId ?: "",
                    paper.state!!
            )
        }
        containerLayout.last.setOnClickListener {
            // On the first question this does nothing.
            if (model.index != 0) {
                model.index--
                refresh()
            }
        }
        containerLayout.next.setOnClickListener {
            // With sum 5, index 4 is the last question, so it opens statistics instead of stepping
            // to 5.
            if (model.index == model.sum - 1) {
                gotoStatistics()
            } else {
                model.index++
                refresh()
            }
        }

        model.getDetails()
    }

    private fun gotoStatistics() {
        // Null ids become empty strings, so the list always has one entry per paper item.
        val list = ArrayList<String>()
        for (item in model.paper) {
            list.add(item.paperId ?: "")
        }
        // The home flag is passed on unchanged. finish removes this screen, so going back from
        // statistics does not return here.
        StatisticsActivity2.start(this, model.title, list, intent.getBooleanExtra("home", false))
        finish()
    }

    private fun refresh() {
        // Greys out whichever arrow has no neighbour. With a single question (sum 1) the index 0
        // branch wins, so next stays active, and pressing it opens statistics.
        if (model.index == 0) {
            containerLayout.last.setTextColor(0xFF999999.toInt())
            containerLayout.next.setTextColor(0xFF296CD6.toInt())
        } else if (model.index == model.sum - 1) {
            containerLayout.last.setTextColor(0xFF296CD6.toInt())
            containerLayout.next.setTextColor(0xFF999999.toInt())
        } else {
            containerLayout.last.setTextColor(0xFF296CD6.toInt())
            containerLayout.next.setTextColor(0xFF296CD6.toInt())
        }
        // Shows a 1-based position, e.g. index 2 of 7 gives "(3/7)".
        containerLayout.progress.text = "(${model.index + 1}/${model.sum})"
        val paper = model.paper[model.index] as GetPaper.GetPaperItem

        val content = containerLayout.content
        content.title.text = "题${model.index + 1}"
        content.des.text = "错0对0"
        // The four mastery labels set the bar to 1 through 4. Any other label, including empty,
        // resets the bar to 0.
        var state = paper.masterLevel ?: ""
        content.state.text = state
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (state) {
            "不懂" -> content.progress.progress = 1
            "略懂" -> content.progress.progress = 2
            "基本懂" -> content.progress.progress = 3
            "完全懂" -> content.progress.progress = 4
            else -> content.progress.progress = 0
        }
        val isShow = paper.isShow
        // Any isShow other than 1, null included, shows the stem as HTML text. A value of 1 shows
        // stem images instead.
        if (isShow == null || isShow != 1) {
            content.content.visibility = View.VISIBLE
            content.picture.visibility = View.GONE
            content.picture2.visibility = View.GONE
            content.picture3.visibility = View.GONE
            (content.content as TextView).setHtml(paper.stemTitle ?: "")
        } else {
            content.content.visibility = View.GONE
            if (paper.stemImgPath == null || paper.stemImgPath!!.isEmpty()) {
                content.picture.visibility = View.GONE
                content.picture2.visibility = View.GONE
                content.picture3.visibility = View.GONE
            } else {
                // stemImgPath is a comma-separated list. The first three paths fill the three
                // image views, and any further paths are ignored.
                val path = paper.stemImgPath!!.split(",")
                when (path.size) {
                    1 -> {
                        content.picture.visibility = View.VISIBLE
                        content.picture2.visibility = View.GONE
                        content.picture3.visibility = View.GONE
                    }
                    2 -> {
                        content.picture.visibility = View.VISIBLE
                        content.picture2.visibility = View.VISIBLE
                        content.picture3.visibility = View.GONE
                    }
                    3 -> {
                        content.picture.visibility = View.VISIBLE
                        content.picture2.visibility = View.VISIBLE
                        content.picture3.visibility = View.VISIBLE
                    }
                }
                if (path.isNotEmpty()) {
                    (content.picture as ImageView).setPath(path[0])
                }
                if (path.size > 1) {
                    (content.picture2 as ImageView).setPath(path[1])
                }
                if (path.size > 2) {
                    (content.picture3 as ImageView).setPath(path[2])
                }
            }
        }

        // The answer section always gets its HTML text, plus up to three images from the
        // comma-separated answerImgPath.
        val answer = containerLayout.answer
        (answer.content as TextView).setHtml(paper.stemAnswer ?: "")
        if (paper.answerImgPath == null || paper.answerImgPath!!.isEmpty()) {
            answer.picture.visibility = View.GONE
            answer.picture2.visibility = View.GONE
            answer.picture3.visibility = View.GONE
        } else {
            val path = paper.answerImgPath!!.split(",")
            when (path.size) {
                1 -> {
                    answer.picture.visibility = View.VISIBLE
                    answer.picture2.visibility = View.GONE
                    answer.picture3.visibility = View.GONE
                }
                2 -> {
                    answer.picture.visibility = View.VISIBLE
                    answer.picture2.visibility = View.VISIBLE
                    answer.picture3.visibility = View.GONE
                }
                3 -> {
                    answer.picture.visibility = View.VISIBLE
                    answer.picture2.visibility = View.VISIBLE
                    answer.picture3.visibility = View.VISIBLE
                }
            }
            if (path.isNotEmpty()) {
                (answer.picture as ImageView).setPath(path[0])
            }
            if (path.size > 1) {
                (answer.picture2 as ImageView).setPath(path[1])
            }
            if (path.size > 2) {
                (answer.picture3 as ImageView).setPath(path[2])
            }
        }

        // The separate picture area receives the stem images whatever isShow is, using the same
        // one-to-three path rule.
        val detail = containerLayout.picture
        if (paper.stemImgPath == null || paper.stemImgPath!!.isEmpty()) {
            detail.picture.visibility = View.GONE
            detail.picture2.visibility = View.GONE
            detail.picture3.visibility = View.GONE
        } else {
            val path = paper.stemImgPath!!.split(",")
            when (path.size) {
                1 -> {
                    detail.picture.visibility = View.VISIBLE
                    detail.picture2.visibility = View.GONE
                    detail.picture3.visibility = View.GONE
                }
                2 -> {
                    detail.picture.visibility = View.VISIBLE
                    detail.picture2.visibility = View.VISIBLE
                    detail.picture3.visibility = View.GONE
                }
                3 -> {
                    detail.picture.visibility = View.VISIBLE
                    detail.picture2.visibility = View.VISIBLE
                    detail.picture3.visibility = View.VISIBLE
                }
            }
            if (path.isNotEmpty()) {
                (detail.picture as ImageView).setPath(path[0])
            }
            if (path.size > 1) {
                (detail.picture2 as ImageView).setPath(path[1])
            }
            if (path.size > 2) {
                (detail.picture3 as ImageView).setPath(path[2])
            }
        }
    }

}
