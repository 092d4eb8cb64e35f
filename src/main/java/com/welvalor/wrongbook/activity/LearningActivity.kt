/*
 * Shows a filterable list of learning problems. All filter state and loading live in
 * LearningActivityModel. Each filter control opens a dialog or popup, and its callback writes the
 * chosen value into the model. When that value changed, the callback calls getLearningList to
 * reload, and grade or subject changes also call getProblemType. The model reports back through
 * LiveData that this screen observes to update labels, the paper count and the list adapter. The
 * list itself is loaded in onResume, not onCreate.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter30
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.LearningActivityContainer
import com.welvalor.wrongbook.dialog.KnowledgeDialog
import com.welvalor.wrongbook.model.LearningActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class LearningActivity : BaseActivity() {

    /**
     * Built lazily so that `this` is a fully constructed Activity when it is first used.
     * getStatusBarView and getContainer both return parts of this one instance.
     */
    private val learningContainer by lazy {
        LearningActivityContainer(this)
    }
    private val model by viewModels<LearningActivityModel>()

    override fun getStatusBarView() = learningContainer.statusBar

    override fun getContainer() = learningContainer

    override fun getBaseModel() = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        learningContainer.back.setOnClickListener {
            onBackPressed()
        }
        learningContainer.paperIcon.setOnClickListener {
            // Passes the model's current subjectName, which changes only when the subject popup
            // picks a different subject.
            startActivity(Intent(this, PaperActivity4::class.java).apply {
                putExtra("subjectName", model.subjectName)
            })
        }
        model.gradeRefresh.observe(this) {
            learningContainer.grade.name.setRequestLayoutText(it)
        }
        model.subjectRefresh.observe(this) {
            learningContainer.subject.name.setRequestLayoutText(it)
        }
        // The adapter was given model.content directly at creation, so this signal only needs to
        // redraw every row.
        model.refresh.observe(this) {
            learningContainer.content.adapter?.notifyDataSetChanged()
        }
        model.problemCount.observe(this) { count ->
            learningContainer.paperCount.text = count.toString()
        }
        learningContainer.refresh.setOnRefreshListener {
            // The spinner is hidden at once and is not tied to the reload finishing.
            learningContainer.refresh.isRefreshing = false
            model.getLearningList()
        }
        learningContainer.knowledge.setOnClickListener {
            KnowledgeDialog { content ->
                learningContainer.knowledge.content.text = content.des
                // secId holds an Int, so the dialog's id is converted before reloading.
                model.secId = content.id.toInt()
                model.getLearningList()
            }.show(supportFragmentManager)
        }
        learningContainer.type.setOnClickListener {
            // No popup appears until getProblemType has filled model.type.
            if (model.type.isNotEmpty()) {
                SelectSinglePopup("题型", model.type, this) { _, content, isAll ->
                    if (isAll)
                        learningContainer.type.name.setRequestLayoutText("题型")
                    else
                        learningContainer.type.name.setRequestLayoutText(content.des)
                    // The "all" choice still supplies a content item, and its id is stored like
                    // any other. Only the label differs, being reset to the popup title.
                    val id = content.id.toInt()
                    // Reloads only when the id changed, so picking the same entry again makes no
                    // request.
                    if (model.typeId != id) {
                        model.typeId = id
                        model.getLearningList()
                    }
                }.showAsDropDown(learningContainer.line)
            }
        }
        learningContainer.difficulty.setOnClickListener {
            SelectSinglePopup("难度", model.diffs, this) { _, content, isAll ->
                if (isAll)
                    learningContainer.difficulty.name.setRequestLayoutText("难度")
                else
                    learningContainer.difficulty.name.setRequestLayoutText(content.des)
                val id = content.id.toInt()
                if (model.diff != id) {
                    model.diff = id
                    model.getLearningList()
                }
            }.showAsDropDown(learningContainer.line)
        }
        learningContainer.year.setOnClickListener {
            SelectSinglePopup("年份", model.years, this) { _, content, isAll ->
                if (isAll)
                    learningContainer.year.name.setRequestLayoutText("年份")
                else
                    learningContainer.year.name.setRequestLayoutText(content.des)
                val id = content.id.toInt()
                if (model.year != id) {
                    model.year = id
                    model.getLearningList()
                }
            }.showAsDropDown(learningContainer.line)
        }
        learningContainer.grade.setOnClickListener {
            SelectSinglePopup("年级", model.grade, this) { _, content, _ ->
                model.gradeRefresh.value = content.des
                if (model.gradeId != content.id) {
                    model.gradeId = content.id
                    model.getLearningList()
                    // Problem types are fetched again because the grade changed.
                    model.getProblemType()
                }
            }.showAsDropDown(learningContainer.line)
        }
        learningContainer.subject.setOnClickListener {
            SelectSinglePopup("科目", model.subject, this) { _, content, _ ->
                model.subjectRefresh.value = content.des
                if (model.subjectId != content.id) {
                    model.subjectId = content.id
                    model.subjectName = content.des
                    model.getLearningList()
                    // Problem types are also fetched again after a subject change.
                    model.getProblemType()
                }
            }.showAsDropDown(learningContainer.line)
        }
        // Each sort option clears whichever option is held in current and then selects itself, so
        // one option stays highlighted. None of them reloads the list.
        learningContainer.sort.apply {
            complex.setOnClickListener {
                current?.also {
                    it.selected = false
                }
                complex.selected = true
            }
            latest.setOnClickListener {
                current?.also {
                    it.selected = false
                }
                latest.selected = true
            }
            hottest.setOnClickListener {
                current?.also {
                    it.selected = false
                }
                hottest.selected = true
            }
        }
        // The callbacks, in order, add a problem by its source, remove one by its source's stemId,
        // and load the next page through getLearningListMore.
        learningContainer.content.adapter = ContentAdapter30(model.content,
            {
                model.addLearningProblem(it.item)
            }, {
                model.removeLearningProblem(it.item.stemId)
            }) {
            model.getLearningListMore()
        }
        // Only problem types load here, because the list and count load in onResume, which follows
        // onCreate.
        model.getProblemType()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list and paper count are fetched again
        // after coming back from another screen.
        model.getLearningList()
        model.getProblemCount()
    }

}
