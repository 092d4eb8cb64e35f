/*
 * Lets the user relabel a batch of problems, whose ids arrive in the launching intent, by choosing
 * a grade, subject, source and mastery level, then submits the change. Each group is a
 * RecyclerView in a flexbox layout whose adapter wraps a list held by the model. Taps and results
 * from picker screens change the model's ids, list entries and selected flags, then set a LiveData
 * flag whose observer redraws that group. The problem ids and subjectId must be on the model
 * before model.init runs. The result launchers must be registered in onCreate before any picker is
 * opened.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.LabelAdapter2
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.UpdateLabelActivityContainer
import com.welvalor.wrongbook.model.UpdateLabelActivityModel

class UpdateLabelActivity : BaseActivity() {
    /**
     * The model comes from viewModels, so its lists and chosen ids belong to the ViewModel rather
     * than to this activity instance.
     */
    val model: UpdateLabelActivityModel by viewModels()
    private val container by lazy { UpdateLabelActivityContainer(this) }

    override fun getBaseModel() = model
    override fun getStatusBarView() = container.statusBar
    override fun getContainer(): View = container
    var title = ""
    var titlePicture = ""
    var answer = ""
    var answerPicture = ""
    var remark = ""
    var remarkPicture = ""
    /**
     * Only a grade label whose des is "切换" reacts here: it opens the grade picker with the current
     * gradeId. Taps on any other grade label are ignored by this listener.
     */
    private val gradeAdapter by lazy { LabelAdapter2(model.grade, object : LabelAdapter2.Listener {
        override fun onLabelClick(label: Content) {
            when (label.des) {
                "切换" -> {
                    gradeResult.launch(GradeActivity.getIntent(mActivity, false, model.gradeId))
                }
            }
        }
    }) }
    private val subjectAdapter by lazy { LabelAdapter2(model.subject, object : LabelAdapter2.Listener {
        override fun onLabelClick(label: Content) {
            when (label.des) {
                "更多" -> {
                    // Opens the subject picker with the current subjectId and allSubject set to
                    // true. The picker's answer is handled by subjectResult.
                    subjectResult.launch(
                        Intent(mActivity, SubjectActivity::class.java)
                            .putExtra("id", model.subjectId)
                            .putExtra("allSubject", true)
                    )
                }
                else -> {
                    // Picking a subject marks only the label with the same id as selected, then
                    // triggers a redraw and asks the model to checkLabel again.
                    model.subjectId = label.id
                    model.subjectName = label.des
                    model.subject.forEach { content ->
                        content.selected = content.id == label.id
                    }
                    model.subjectSuccess.value = true
                    model.checkLabel()
                }
            }
        }
    }) }
    private val sourceAdapter by lazy { LabelAdapter2(model.source, object : LabelAdapter2.Listener {
        override fun onLabelClick(label: Content) {
            when (label.des) {
                "更多" -> {
                    // Opens the source picker with both the current sourceId and the current
                    // subjectId.
                    sourceResult.launch(Intent(mActivity, SourceActivity2::class.java)
                        .putExtra("id", model.sourceId)
                        .putExtra("subjectId", model.subjectId))
                }
                else -> {
                    model.sourceId = label.id
                    model.source.forEach { content ->
                        content.selected = content.id == label.id
                    }
                    model.sourceSuccess.value = true
                }
            }
        }
    }) }
    /**
     * Mastery has no picker entry, so every tap selects that label and clears the others.
     */
    private val masteryAdapter by lazy { LabelAdapter2(model.mastery, object : LabelAdapter2.Listener {
        override fun onLabelClick(label: Content) {
            model.masteryId = label.id
            model.mastery.forEach { content ->
                content.selected = content.id == label.id
            }
            model.masterySuccess.value = true
        }
    }) }
    /**
     * These are assigned in onCreate. Taps only arrive after onCreate returns, so the launchers
     * are set by the time a listener uses them.
     */
    lateinit var gradeResult: ActivityResultLauncher<Intent>
    lateinit var subjectResult: ActivityResultLauncher<Intent>
    lateinit var sourceResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to an empty list and an empty string. Both values must be set
        // before model.init, because init runs right after them.
        model.problemIds = intent.getStringArrayListExtra("problemIds") ?: arrayListOf()
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.init()

        container.back.setOnClickListener { onBackPressed() }
        // Each group's second child is used as the list. It gets a flexbox layout and an adapter
        // only if it is a RecyclerView.
        val grade = container.grade[1]
        if (grade is RecyclerView) {
            grade.layoutManager = FlexboxLayoutManager(mActivity)
            grade.adapter = gradeAdapter
        }
        val subject = container.subject[1]
        if (subject is RecyclerView) {
            subject.layoutManager = FlexboxLayoutManager(mActivity)
            subject.adapter = subjectAdapter
        }
        val source = container.source[1]
        if (source is RecyclerView) {
            source.layoutManager = FlexboxLayoutManager(mActivity)
            source.adapter = sourceAdapter
        }
        val mastery = container.mastery[1]
        if (mastery is RecyclerView) {
            mastery.layoutManager = FlexboxLayoutManager(mActivity)
            mastery.adapter = masteryAdapter
        }
        // The posted value is ignored. Any set triggers a full notifyDataSetChanged on that
        // group's adapter.
        model.gradeSuccess.observe(this@UpdateLabelActivity) { gradeAdapter.notifyDataSetChanged() }
        model.subjectSuccess.observe(this@UpdateLabelActivity) { subjectAdapter.notifyDataSetChanged() }
        model.sourceSuccess.observe(this@UpdateLabelActivity) { sourceAdapter.notifyDataSetChanged() }
        model.masterySuccess.observe(this@UpdateLabelActivity) { masteryAdapter.notifyDataSetChanged() }
        model.updateProblemLabel.observe(this@UpdateLabelActivity
        ) {
            // The result code is 0, which equals RESULT_CANCELED, so the caller has to read the
            // "refresh" extra instead of the code.
            setResult(0, Intent().putExtra("refresh", true))
            ToasterUtilsI.success("更新成功")
            onBackPressed()
        }

        // A cancelled picker or one with no data yields an empty id and is ignored, as is the same
        // grade again. A new grade drops the second-to-last entry and is put in front. For
        // example, [A, B, C, 切换] becomes [N, A, B, 切换], so the size and the last entry stay the
        // same. This needs at least two entries.
        gradeResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val id = result.data?.getStringExtra("id") ?: ""
            val des = result.data?.getStringExtra("des") ?: ""
            if (id.isEmpty()) return@registerForActivityResult
            if (id != model.gradeId) {
                model.gradeId = id
                model.grade.removeAt(model.grade.size-2)
                model.grade.add(0, Content(id, des = des, selected = true))
                model.gradeSuccess.value = true
            }
        }
        subjectResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val id = result.data?.getStringExtra("id") ?: ""
            val des = result.data?.getStringExtra("des") ?: ""
            // As in the grade handler, an empty id is ignored. A subject already in
            // the list just becomes the only selected one. An unknown subject replaces the
            // second-to-last entry and is put in front, so the trailing "更多" entry stays last.
            if (id.isEmpty()) return@registerForActivityResult
            if (id != model.subjectId) {
                model.subjectId = id
                model.subjectName = des
                var add = true
                model.subject.forEach {
                    if (id == it.id) {
                        it.selected = true
                        add = false
                    } else it.selected = false
                }
                if (add) {
                    if (model.subject.size > 1) model.subject.removeAt(model.subject.size-2)
                    model.subject.add(0, Content(id, des = des, selected = true))
                }
                model.subjectSuccess.value = true
                model.checkLabel()
            }
        }
        sourceResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val id = result.data?.getStringExtra("id") ?: ""
            val des = result.data?.getStringExtra("des") ?: ""
            // Same replace-or-select rule as for subjects, but without calling checkLabel
            // afterwards.
            if (id.isEmpty()) return@registerForActivityResult
            if (id != model.sourceId) {
                model.sourceId = id
                var add = true
                model.source.forEach {
                    if (id == it.id) {
                        it.selected = true
                        add = false
                    } else it.selected = false
                }
                if (add) {
                    if (model.source.size > 1) model.source.removeAt(model.source.size-2)
                    model.source.add(0, Content(id, des = des, selected = true))
                }
                model.sourceSuccess.value = true
            }
        }

        container.sure.setOnClickListener {
            // Submitting needs a non-empty sourceId. Without one, only a warning toast is shown.
            // Grade, subject and mastery are not checked here.
            if (model.sourceId.isEmpty()) {
                ToasterUtilsI.warning("请选择错题来源")
                return@setOnClickListener
            }
            model.updateProblemLabel()
        }
        // Runs after the observers are attached, so any flags the model sets in response can
        // trigger a redraw.
        model.checkLabel()
    }
}
