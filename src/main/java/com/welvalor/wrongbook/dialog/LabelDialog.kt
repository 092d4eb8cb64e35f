/*
 * A bottom-sheet dialog for tagging a wrong-answer problem with subject, source, mastery,
 * knowledge point, error reason, question type and custom labels, and for editing its answer and
 * remark. The label lists live in TitleDetailActivityModel, and each flexbox RecyclerView is
 * backed by a LabelAdapter3. A click writes the chosen id into model.problem, updates the
 * isSelected flags and posts to that list's LiveData, whose observer redraws the adapter. Other
 * screens are opened through activity-result launchers registered in onViewCreated, and their
 * results are merged back into the same lists. Typed answer and remark text is copied into the
 * problem before any editor opens and before saving.
 */
package com.welvalor.wrongbook.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem2
import com.welvalor.base.extension.setHtml
import com.welvalor.base.mmkv.labelConfig
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.ConfigActivity
import com.welvalor.wrongbook.activity.EditActivity2
import com.welvalor.wrongbook.activity.PointActivity
import com.welvalor.wrongbook.activity.SourceActivity
import com.welvalor.wrongbook.activity.SubjectManagementActivity
import com.welvalor.wrongbook.activity.SupplementActivity
import com.welvalor.wrongbook.activity.TitleDetailActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.container.LabelDialogContainer
import com.welvalor.wrongbook.model.TitleDetailActivityModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * problem is the record being labelled. saveListener receives it after the save button has copied
 * the typed text into the model and dismissed the dialog.
 */
class LabelDialog(
    width: Int = MATCH_PARENT,
    height: Int = WRAP_CONTENT,
    dim: Float = 0.2f,
    val problem: Problem2,
    val saveListener: (problem: Problem2) -> Unit
) :
    MyDialogFragment(width, height, R.style.dialog_up_slip_anim, Gravity.BOTTOM, dim) {
    /**
     * Built lazily from the host activity, so the first read must happen after the fragment is
     * attached. view() is normally that first read.
     */
    val container by lazy { LabelDialogContainer(requireActivity()) }
    /**
     * Scoped to this fragment through viewModels, so the label lists and selections belong to this
     * dialog instance.
     */
    private val model: TitleDetailActivityModel by viewModels()
    /**
     * All launchers are lateinit and assigned in onViewCreated. The click handlers that launch
     * them only run after onViewCreated has finished, so the launchers are set by then.
     */
    lateinit var sourceResult: ActivityResultLauncher<Intent>
    private lateinit var knowledgeResult: ActivityResultLauncher<Intent>
    lateinit var subjectResult: ActivityResultLauncher<Intent>
    private lateinit var reasonUpdateResult: ActivityResultLauncher<Intent>
    private lateinit var customUpdateResult: ActivityResultLauncher<Intent>
    private lateinit var configResult: ActivityResultLauncher<Intent>
    private lateinit var answerResult: ActivityResultLauncher<Intent>
    private lateinit var noteResult: ActivityResultLauncher<Intent>
    override fun view(): View = container

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set first because the adapters, listeners and edit fields below all read model.problem.
        model.problem = problem
        // Guarantees at least one answer entry before currentAnswer() is first read below.
        if (model.problem.answer.isEmpty())
            model.problem.answer.add(Problem2.Content())
        // Without a stored config, four 8s are used. As View visibility values these are
        // View.GONE, so all four optional sections start hidden.
        model.labelConfig = labelConfig ?: LabelConfig(arrayListOf(8, 8, 8, 8))
        model.labelConfig?.let { refresh(it) }
        (container.label.subject[1] as? RecyclerView)?.apply {
            // Child 1 of each section view is its content. If that child is not a RecyclerView,
            // the section is skipped silently. Reading subjectAdapter here builds the lazy adapter
            // over model.subject.
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = subjectAdapter
        }
        (container.label.source[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = sourceAdapter
        }
        (container.label.mastery[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = masteryAdapter
        }
        (container.label.knowledge[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = knowledgeAdapter
        }
        (container.label.reason[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = reasonAdapter
        }
        (container.label.topicType[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = topicTypeAdapter
        }
        (container.label.custom[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = customAdapter
        }
        (container.label.answer[1] as? LinearLayoutCompat)?.run {
            (this[0] as? AppCompatEditText)?.let {
                // Prefills the first child, the edit field, with the stored answer text.
                it.setText(model.problem.currentAnswer().text)
            }
            // The second child opens the full answer editor.
            this[1].setOnClickListener {
                val answer = model.problem.currentAnswer()
                // Re-reads the field so that text typed since the dialog opened goes to the
                // editor, not the older model value.
                val editText = (container.label.answer[1] as? LinearLayoutCompat)?.get(0)
                if (editText is AppCompatEditText)
                    answer.text = editText.text.toString()
                // The edited answer comes back through answerResult.
                answerResult.launch(
                    SupplementActivity.getIntent(
                        requireActivity(),
                        "答案", answer.showColor,
                        answer.colorSourcePath,
                        answer.binarySourcePath,
                        answer.colorPath,
                        answer.binaryPath,
                        answer.degree, answer.text
                    )
                )
            }
        }
        (container.label.remark[1] as? LinearLayoutCompat)?.run {
            (this[0] as? AppCompatEditText)?.let {
                // Same layout as the answer section: child 0 is the edit field, child 1 opens the
                // editor.
                it.setText(model.problem.remark.text)
            }
            this[1].setOnClickListener {
                val remark = model.problem.remark
                // Flushes the typed remark before launching, as with the answer.
                val editText = (container.label.remark[1] as? LinearLayoutCompat)?.get(0)
                if (editText is AppCompatEditText)
                    remark.text = editText.text.toString()
                // The edited remark comes back through noteResult.
                noteResult.launch(
                    SupplementActivity.getIntent(
                        requireActivity(),
                        "备注", remark.showColor,
                        remark.colorSourcePath,
                        remark.binarySourcePath,
                        remark.colorPath,
                        remark.binaryPath,
                        remark.degree, remark.text
                    )
                )
            }
        }
        //科目标签刷新
        model.subjectSuccess.observe(this) { subjectAdapter.notifyDataSetChanged() }
        //来源标签刷新
        model.sourceSuccess.observe(this) { sourceAdapter.notifyDataSetChanged() }
        //掌握程度标签刷新
        model.masterySuccess.observe(this) { masteryAdapter.notifyDataSetChanged() }
        //知识点标签刷新
        model.knowledgeSuccess.observe(this) { knowledgeAdapter.notifyDataSetChanged() }
        //错误原因标签刷新
        model.reasonSuccess.observe(this) { reasonAdapter.notifyDataSetChanged() }
        //题型标签刷新
        model.topicTypeSuccess.observe(this) { topicTypeAdapter.notifyDataSetChanged() }
        //自定义标签刷新
        model.customSuccess.observe(this) {
            // The custom-label refresh is also where the loading indicator is hidden.
            customAdapter.notifyDataSetChanged()
            hideLoading()
        }
        //保存试题数据成功
        model.addSuccess.observe(this) {
            // Saving succeeded. Only a TitleDetailActivity host is told, and it receives the
            // subject id and name; other hosts ignore this.
            activity?.let {
                if (it is TitleDetailActivity) it.save(model.problem.subjectId, model.problem.subjectName)
            }
        }
        // Registered in onViewCreated, before the fragment starts, as the Activity Result API
        // requires. A result without a "config" extra leaves the config unchanged.
        configResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.getParcelableExtra<LabelConfig?>("config")?.let { config ->
                model.labelConfig = config
                refresh(config)
            }
        }
        subjectResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Missing extras read as empty strings.
            val id = it.data?.getStringExtra("id").orEmpty()
            val des = it.data?.getStringExtra("des").orEmpty()
            // Returning the already chosen subject changes nothing.
            if (id != model.problem.subjectId) {
                model.problem.subjectId = id
                model.problem.subjectName = des
                var add = true
                // Marks the matching entry selected and clears all the others. add stays true only
                // when the id is not in the list yet.
                model.subject.forEach { content ->
                    if (id == content.id) {
                        content.isSelected = true
                        add = false
                    } else content.isSelected = false
                }
                if (add) {
                    // Keeps the list length fixed by dropping the entry just before the last one,
                    // then inserting the new subject at the front. Example: [A, B, C, more]
                    // becomes [A, B, more] and then [X, A, B, more].
                    if (model.subject.size > 1)
                        model.subject.removeAt(model.subject.size - 2)
                    model.subject.add(0, Content(id, 0, des, null, false, true, 0, 0, null, null, null, null, null))
                }
                model.subjectSuccess.value = true
                // Re-runs the model's label check with the new subject id.
                model.checkLabel()
            }
        }
        sourceResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val id = it.data?.getStringExtra("id").orEmpty()
            val des = it.data?.getStringExtra("des").orEmpty()
            // Same merge as for the subject, but only the id is stored on the problem.
            if (id != model.problem.sourceId) {
                model.problem.sourceId = id
                var add = true
                model.source.forEach { content ->
                    if (id == content.id) {
                        content.isSelected = true
                        add = false
                    } else content.isSelected = false
                }
                if (add) {
                    if (model.source.size > 1)
                        model.source.removeAt(model.source.size - 2)
                    model.source.add(0, Content(id, 0, des, null, false, true, 0, 0, null, null, null, null, null))
                }
                model.sourceSuccess.value = true
            }
        }
        knowledgeResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data == null) return@registerForActivityResult
            val id = it.data?.getStringExtra("id").orEmpty()
            // secId is copied onto every entry of problem.problem below.
            val secId = it.data?.getStringExtra("secId").orEmpty()
            val des = it.data?.getStringExtra("des").orEmpty()
            if (id != model.problem.knowledgeId) {
                model.problem.knowledgeId = id
                model.problem.problem.forEach { c -> c.id = secId }
                // The new knowledge point is always inserted at the front, after the
                // second-to-last entry is dropped. The other entries are marked unselected.
                model.knowledge.forEach { c -> c.isSelected = false }
                if (model.knowledge.size > 1)
                    model.knowledge.removeAt(model.knowledge.size - 2)
                model.knowledge.add(0, Content(id, 0, des, null, false, true, 0, 0, null, null, null, null, null))
                model.knowledgeSuccess.value = true
            }
        }
        // Whatever the result code, labels are reloaded through checkLabel, so renames made in
        // EditActivity2 show up.
        reasonUpdateResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            model.checkLabel()
        }
        customUpdateResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            model.checkLabel()
        }
        // A result with no data, for example after backing out, leaves the answer as it was. A
        // missing showOld flag defaults to true and missing lists become empty.
        answerResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let { data ->
                val answer = model.problem.currentAnswer()
                answer.text = data.getStringExtra("content").orEmpty()
                answer.showColor = data.getBooleanExtra("showOld", true)
                answer.colorSourcePath = data.getStringArrayListExtra("oldPath") ?: arrayListOf()
                answer.binarySourcePath = data.getStringArrayListExtra("path") ?: arrayListOf()
                answer.colorPath = data.getStringArrayListExtra("oldPicture") ?: arrayListOf()
                answer.binaryPath = data.getStringArrayListExtra("picture") ?: arrayListOf()
                answer.degree = data.getIntegerArrayListExtra("degree") ?: arrayListOf()
                // Redraws the section from the updated answer. Blank text clears the field, and
                // anything else is rendered with setHtml.
                val linear = container.label.answer[1] as? LinearLayoutCompat
                (linear?.get(0) as? AppCompatEditText)?.run { if (answer.text.isBlank()) setText("") else setHtml(answer.text) }
                (linear?.get(1) as? AppCompatImageView)?.run {
                    // The icon reflects whether any source picture is attached.
                    if (answer.colorSourcePath.isEmpty()) setImageResource(R.drawable.ic_camera_problem_pztj)
                    else setImageResource(R.drawable.ic_camera_problem_djck)
                }
            }
        }
        // Mirrors answerResult for the remark, using the same extra keys.
        noteResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let { data ->
                val remark = model.problem.remark
                remark.text = data.getStringExtra("content").orEmpty()
                remark.showColor = data.getBooleanExtra("showOld", true)
                remark.colorSourcePath = data.getStringArrayListExtra("oldPath") ?: arrayListOf()
                remark.binarySourcePath = data.getStringArrayListExtra("path") ?: arrayListOf()
                remark.colorPath = data.getStringArrayListExtra("oldPicture") ?: arrayListOf()
                remark.binaryPath = data.getStringArrayListExtra("picture") ?: arrayListOf()
                remark.degree = data.getIntegerArrayListExtra("degree") ?: arrayListOf()
                val linear = container.label.remark[1] as? LinearLayoutCompat
                (linear?.get(0) as? AppCompatEditText)?.run { if (remark.text.isBlank()) setText("") else setHtml(remark.text) }
                (linear?.get(1) as? AppCompatImageView)?.run {
                    if (remark.colorSourcePath.isEmpty()) setImageResource(R.drawable.ic_camera_problem_pztj)
                    else setImageResource(R.drawable.ic_camera_problem_djck)
                }
            }
        }
        // Passes the current config so ConfigActivity starts from it. The answer comes back
        // through configResult.
        container.label.config.setOnClickListener {
            configResult.launch(
                Intent(
                    requireActivity(),
                    ConfigActivity::class.java
                ).putExtra("config", model.labelConfig)
            )
        }
        container.function.apply {
            last.setOnClickListener { dismiss() }
            // Text is copied while the views are still attached, then the dialog closes, then the
            // listener gets the problem.
            save.setOnClickListener {
                refreshProblemData()
                dismiss()
                saveListener(problem)
            }
        }
        // Loading starts only after every observer and launcher above is in place.
        model.initSubject()
        model.checkLabel()
        initContent()
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    private fun initContent() {
    }

    /**
     * The "更多" entry opens SubjectManagementActivity with the current subject id. Any other entry
     * becomes the only selected subject, and tapping it again does not clear it.
     */
    private val subjectAdapter by lazy {
        LabelAdapter3(model.subject, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "更多")
                    subjectResult.launch(Intent(requireActivity(), SubjectManagementActivity::class.java).putExtra("id", model.problem.subjectId))
                else {
                    model.problem.subjectId = label.id
                    model.problem.subjectName = label.des
                    model.subject.forEach { content -> content.isSelected = content.id == label.id }
                    model.subjectSuccess.value = true
                    model.checkLabel()
                }
            }
        })
    }

    /**
     * Like the subject list, but SourceActivity also receives the subject id. Selection is single
     * and cannot be cleared by tapping.
     */
    private val sourceAdapter by lazy {
        LabelAdapter3(model.source, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "更多") sourceResult.launch(
                    Intent(requireActivity(), SourceActivity::class.java)
                        .putExtra("id", model.problem.sourceId).putExtra("subjectId", model.problem.subjectId)
                )
                else {
                    model.problem.sourceId = label.id
                    model.source.forEach { content -> content.isSelected = content.id == label.id }
                    model.sourceSuccess.value = true
                }
            }
        })
    }
    /**
     * Single selection that always sets masteryId. There is no add entry and no deselect.
     */
    private val masteryAdapter by lazy {
        LabelAdapter3(model.mastery, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                model.problem.masteryId = label.id
                model.mastery.forEach { content -> content.isSelected = content.id == label.id }
                model.masterySuccess.value = true
            }
        })
    }

    /**
     * The "添加" entry opens PointActivity. Its title joins the selected grade's description, or "",
     * with the subject name. Other taps toggle: a selected point is cleared and knowledgeId
     * becomes "", otherwise it becomes the only selected one.
     */
    private val knowledgeAdapter by lazy {
        LabelAdapter3(model.knowledge, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "添加")
                    knowledgeResult.launch(
                        Intent(requireActivity(), PointActivity::class.java)
                            .putExtra("id", model.problem.knowledgeId)
                            .putExtra("subjectId", model.problem.subjectId)
                            .putExtra("title", "${userGradeSelected?.des.orEmpty()}${model.problem.subjectName}知识点")
                    )
                else {
                    // Only the tapped entry's flag is cleared. The other entries were already
                    // unselected by the single-select branch.
                    if (label.isSelected) {
                        label.isSelected = false
                        model.problem.knowledgeId = ""
                    } else {
                        model.problem.knowledgeId = label.id
                        model.knowledge.forEach { content -> content.isSelected = content.id == label.id }
                    }
                    model.knowledgeSuccess.value = true
                }
            }
        })
    }

    /**
     * The "添加" entry asks for a name in InputDialog2, where input is forced, and passes it to
     * model.addReasonLabel. Other taps toggle reasonId just like knowledge points.
     */
    private val reasonAdapter by lazy {
        LabelAdapter3(model.reason, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "添加")
                    InputDialog2("", "请输入错误原因") { model.addReasonLabel(it) }.show(childFragmentManager)
                else {
                    if (label.isSelected) {
                        label.isSelected = false
                        model.problem.reasonId = ""
                    } else {
                        model.problem.reasonId = label.id
                        model.reason.forEach { content -> content.isSelected = content.id == label.id }
                    }
                    model.reasonSuccess.value = true
                }
            }

            // Long press edits a label. Entries with isUpdate false are system labels: they get a
            // toast and are left untouched. Editable ones open EditActivity2 with the list's
            // parentId and alias.
            override fun onLabelLongPress(label: Content) {
                if (label.des != "添加") {
                    if (!label.isUpdate) {
                        ToasterUtilsI.info("系统标签不能修改")
                        return
                    }
                    val intent = Intent(requireActivity(), EditActivity2::class.java)
                    intent.putExtra("title", "错误原因")
                    intent.putExtra("content", label.des)
                    intent.putExtra("id", label.id)
                    intent.putExtra("parentId", model.reasonParentId)
                    intent.putExtra("alias", model.reasonContentAlias)
                    reasonUpdateResult.launch(intent)
                }
            }
        })
    }

    /**
     * Question types have no add entry. Tapping toggles between the only selected type and none,
     * where typeId becomes "".
     */
    private val topicTypeAdapter by lazy {
        LabelAdapter3(model.topicType, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.isSelected) {
                    label.isSelected = false
                    model.problem.typeId = ""
                } else {
                    model.problem.typeId = label.id
                    model.topicType.forEach { content -> content.isSelected = content.id == label.id }
                }
                model.topicTypeSuccess.value = true
            }
        })
    }

    /**
     * Same flow as error reasons. New names go to model.addCustomLabel, and taps toggle customId.
     */
    private val customAdapter by lazy {
        LabelAdapter3(model.custom, object : LabelAdapter3.Listener {
            override fun onLabelClick(label: Content) {
                if (label.des == "添加") {
                    InputDialog2("", "请输入自定义标签") { model.addCustomLabel(it) }.show(
                        childFragmentManager
                    )
                } else {
                    if (label.isSelected) {
                        label.isSelected = false
                        model.problem.customId = ""
                    } else {
                        model.problem.customId = label.id
                        model.custom.forEach { content -> content.isSelected = content.id == label.id }
                    }
                    model.customSuccess.value = true
                }
            }

            // Same rule as for reason labels, written with the branches inverted. Edits return
            // through customUpdateResult.
            override fun onLabelLongPress(label: Content) {
                if (label.des != "添加") {
                    if (label.isUpdate) {
                        val intent = Intent(requireActivity(), EditActivity2::class.java)
                        intent.putExtra("title", "自定义标签")
                        intent.putExtra("content", label.des)
                        intent.putExtra("id", label.id)
                        intent.putExtra("parentId", model.customParentId)
                        intent.putExtra("alias", model.customContentAlias)
                        customUpdateResult.launch(intent)
                    } else ToasterUtilsI.info("系统标签不能修改")
                }
            }
        })
    }

    /**
     * Maps config entries 0 to 3 onto the knowledge, reason, question-type and custom sections.
     * contents needs at least four values. Subject, source, mastery, answer and remark are not
     * affected by it.
     */
    private fun refresh(config: LabelConfig) {
        val contents = config.contents
        container.label.knowledge.visibility = contents[0]
        container.label.reason.visibility = contents[1]
        container.label.topicType.visibility = contents[2]
        container.label.custom.visibility = contents[3]
    }

    /**
     * Copies the plain field text back into the problem, with the same casts used everywhere else.
     * A section whose child is not an edit field keeps its stored text.
     */
    private fun refreshProblemData() {
        val editText = (container.label.answer[1] as? LinearLayoutCompat)?.get(0)
        if (editText is AppCompatEditText)
            model.problem.currentAnswer().text = editText.text.toString()
        val editText1 = (container.label.remark[1] as? LinearLayoutCompat)?.get(0)
        if (editText1 is AppCompatEditText)
            model.problem.remark.text = editText1.text.toString()
    }

    /**
     * time is a delay in milliseconds before the fields are read. A subject list with only one
     * entry counts as no subject chosen: the user is warned, the host's loading indicator is
     * hidden and nothing is saved.
     */
    fun save(time: Long = 0) {
        if (model.subject.size == 1) {
            ToasterUtilsI.warning("需要选择科目")
            (activity as? TitleDetailActivity)?.hideLoading()
            return
        }
        // Runs in the dialog's lifecycle scope on the main thread after waiting time milliseconds,
        // so it is cancelled when the dialog is destroyed.
        lifecycleScope.launch {
            delay(time)

            // The same field-to-model copy as refreshProblemData, done before
            // model.problem.currentProblem() is called.
            val editText = (container.label.answer[1] as? LinearLayoutCompat)?.get(0)
            if (editText is AppCompatEditText)
                model.problem.currentAnswer().text = editText.text.toString()
            val editText1 = (container.label.remark[1] as? LinearLayoutCompat)?.get(0)
            if (editText1 is AppCompatEditText)
                model.problem.remark.text = editText1.text.toString()
            model.problem.currentProblem()
        }
    }
}
