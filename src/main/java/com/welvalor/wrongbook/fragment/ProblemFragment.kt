/*
 * Shows one problem for editing and lets the user save it. The problem content appears either as
 * up to three pictures or as text, and three tabs switch between processed pictures, original
 * colour pictures and recognised text; pictures can be rotated, deleted or added with the camera.
 * Seven label lists (subject, source, mastery, knowledge, reason, topic type, custom) are each
 * bound to a LabelAdapter3 over a list in the fragment-scoped model, and each redraws when its
 * matching LiveData flag is set. Answer and remark editors send their content to
 * SupplementActivity, and the result launchers write it back into the problem's beans.
 * onViewCreated must put the problem and label config into the model before anything reads them;
 * refreshProblemData copies editor text into the model, and save then runs saveAfterDelay on the IO
 * dispatcher.
 */
package com.welvalor.wrongbook.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem2
import com.welvalor.base.extension.setHtml
import com.welvalor.base.extension.setPath
import com.welvalor.base.mmkv.labelConfig
import com.welvalor.base.request.ProblemContentView_Problem
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.CameraActivity
import com.welvalor.wrongbook.activity.ConfigActivity
import com.welvalor.wrongbook.activity.SupplementActivity
import com.welvalor.wrongbook.activity.TitleDetailActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ProblemFragmentContainer
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.dialog.PaperDialog
import com.welvalor.wrongbook.dialog.ProblemDialog
import com.welvalor.wrongbook.model.TitleDetailActivityModel
import com.welvalor.wrongbook.view.LongPressView
import com.welvalor.wrongbook.view.PictureView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.text.isBlank

/**
 * The problem is passed in through the constructor and copied into the fragment's own model in
 * onViewCreated, so every handler below works on model.problem.
 */
class ProblemFragment(val problem: Problem2) : BaseFragment() {
    /**
     * Built on first access; onCreateView returns this same instance, so every later lookup of
     * container.label or container.problem reaches the views on screen.
     */
    val container by lazy {
        ProblemFragmentContainer(requireActivity())
    }

    /**
     * Activity-scoped and shared with the host; only its screenOrientation is read here, to choose
     * the width of the paper and problem-number dialogs.
     */
    private val parentModel by activityViewModels<TitleDetailActivityModel>()
    /**
     * Fragment-scoped, so each ProblemFragment has its own label lists and problem state;
     * getBaseModel also hands this instance to the base class.
     */
    internal val model by viewModels<TitleDetailActivityModel>()

    /**
     * Each adapter wraps one model list; a tapped label goes to its label listener, which changes
     * the problem and sets the matching success flag, and the observer registered in
     * onViewCreated then calls notifyDataSetChanged.
     */
    private val subjectAdapter by lazy {
        LabelAdapter3(model.subject, SubjectLabelListener(this))
    }

    private val sourceAdapter by lazy {
        LabelAdapter3(model.source, ProblemFragmentSourceLabelListener(this))
    }

    private val masteryAdapter by lazy {
        LabelAdapter3(model.mastery, ProblemFragmentMasteryLabelListener(this))
    }

    private val knowledgeAdapter by lazy {
        LabelAdapter3(model.knowledge, ProblemFragmentKnowledgeLabelListener(this))
    }

    private val reasonAdapter by lazy {
        LabelAdapter3(model.reason, ProblemFragmentReasonLabelListener(this))
    }

    private val topicTypeAdapter by lazy {
        LabelAdapter3(model.topicType, TopicTypeLabelListener(this))
    }

    private val customAdapter by lazy {
        LabelAdapter3(model.custom, ProblemFragmentCustomLabelListener(this))
    }

    /**
     * All launchers are assigned in onViewCreated and must not be used before it has run; the
     * non-private ones can also be launched by code outside this class.
     */
    private lateinit var configResult: ActivityResultLauncher<Intent>
    lateinit var subjectResult: ActivityResultLauncher<Intent>
    lateinit var sourceResult: ActivityResultLauncher<Intent>
    lateinit var knowledgeResult: ActivityResultLauncher<Intent>
    lateinit var reasonUpdateResult: ActivityResultLauncher<Intent>
    lateinit var customUpdateResult: ActivityResultLauncher<Intent>
    private lateinit var answerResult: ActivityResultLauncher<Intent>
    private lateinit var noteResult: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lazily built container is the whole view hierarchy; no layout is inflated.
        return container
    }

    @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: the editor set-up, result handlers and initContent below all read
        // model.problem.
        model.problem = problem
        // Uses the stored label config, or a default with four entries; refresh applies the four
        // values as visibility codes for the knowledge, reason, topic type and custom rows.
        model.labelConfig = labelConfig ?: LabelConfig(arrayListOf(8, 8, 8, 8))
        model.labelConfig?.let { refresh(it) }
        // Each label row is a ViewGroup whose second child holds the list; the type check skips
        // binding if that child is not a RecyclerView, and the same pattern repeats for every row
        // below.
        val subject = (container.label.subject as ViewGroup)[1]
        if (subject is RecyclerView) {
            subject.layoutManager = FlexboxLayoutManager(requireActivity())
            subject.adapter = subjectAdapter
        }
        val source = (container.label.source as ViewGroup)[1]
        if (source is RecyclerView) {
            source.layoutManager = FlexboxLayoutManager(requireActivity())
            source.adapter = sourceAdapter
        }
        val mastery = (container.label.mastery as ViewGroup)[1]
        if (mastery is RecyclerView) {
            mastery.layoutManager = FlexboxLayoutManager(requireActivity())
            mastery.adapter = masteryAdapter
        }
        val knowledge = (container.label.knowledge as ViewGroup)[1]
        if (knowledge is RecyclerView) {
            knowledge.layoutManager = FlexboxLayoutManager(requireActivity())
            knowledge.adapter = knowledgeAdapter
        }
        val reason = (container.label.reason as ViewGroup)[1]
        if (reason is RecyclerView) {
            reason.layoutManager = FlexboxLayoutManager(requireActivity())
            reason.adapter = reasonAdapter
        }
        val topicType = (container.label.topicType as ViewGroup)[1]
        if (topicType is RecyclerView) {
            topicType.layoutManager = FlexboxLayoutManager(requireActivity())
            topicType.adapter = topicTypeAdapter
        }
        val custom = (container.label.custom as ViewGroup)[1]
        if (custom is RecyclerView) {
            custom.layoutManager = FlexboxLayoutManager(requireActivity())
            custom.adapter = customAdapter
        }
        // The answer row's second child is a LinearLayoutCompat with the text editor at index 0
        // and the camera button at index 1; the remark row uses the same layout.
        val answer = (container.label.answer as ViewGroup)[1]
        if (answer is LinearLayoutCompat) {
            val answerEdit = answer[0]
            if (answerEdit is AppCompatEditText) {
                answerEdit.setText(model.problem.currentAnswer().text)
            }
            // Before launching, the text typed so far is copied into the bean, so
            // SupplementActivity opens with unsaved edits; the view is looked up again at click
            // time instead of reusing the captured one.
            answer[1].setOnClickListener {
                val answerBean = model.problem.currentAnswer()
                val answer2 = (container.label.answer as ViewGroup)[1]
                if (answer2 is LinearLayoutCompat) {
                    val answerEdit2 = answer2[0]
                    if (answerEdit2 is AppCompatEditText) {
                        answerBean.text = answerEdit2.text.toString()
                    }
                }
                // Passes every field of the answer bean; the edited values come back through
                // answerResult, which overwrites the bean and refreshes this row.
                answerResult.launch(
                    SupplementActivity.getIntent(
                        requireActivity(),
                        "答案",
                        answerBean.showColor,
                        answerBean.colorSourcePath,
                        answerBean.binarySourcePath,
                        answerBean.colorPath,
                        answerBean.binaryPath,
                        answerBean.degree,
                        answerBean.text
                    )
                )
            }
        }
        // Same flow as the answer row, but the bean is problem.remark instead of currentAnswer(),
        // and results return through noteResult.
        val remark = (container.label.remark as ViewGroup)[1]
        if (remark is LinearLayoutCompat) {
            val remarkEdit = remark[0]
            if (remarkEdit is AppCompatEditText) {
                remarkEdit.setText(model.problem.remark.text)
            }
            remark[1].setOnClickListener {
                val remarkBean = model.problem.remark
                val remark2 = (container.label.remark as ViewGroup)[1]
                if (remark2 is LinearLayoutCompat) {
                    val remarkEdit2 = remark2[0]
                    if (remarkEdit2 is AppCompatEditText) {
                        remarkBean.text = remarkEdit2.text.toString()
                    }
                }
                noteResult.launch(
                    SupplementActivity.getIntent(
                        requireActivity(),
                        "备注",
                        remarkBean.showColor,
                        remarkBean.colorSourcePath,
                        remarkBean.binarySourcePath,
                        remarkBean.colorPath,
                        remarkBean.binaryPath,
                        remarkBean.degree,
                        remarkBean.text
                    )
                )
            }
        }
        // Only setting a flag matters, never its value; whether it comes from an adapter listener
        // or a result handler, the matching list is redrawn in full.
        model.subjectSuccess.observe(this) {
            subjectAdapter.notifyDataSetChanged()
        }
        model.sourceSuccess.observe(this) {
            sourceAdapter.notifyDataSetChanged()
        }
        model.masterySuccess.observe(this) {
            masteryAdapter.notifyDataSetChanged()
        }
        model.knowledgeSuccess.observe(this) {
            knowledgeAdapter.notifyDataSetChanged()
        }
        model.reasonSuccess.observe(this) {
            reasonAdapter.notifyDataSetChanged()
        }
        model.topicTypeSuccess.observe(this) {
            topicTypeAdapter.notifyDataSetChanged()
        }
        // The custom list also ends the loading indicator, so loading is hidden only once the
        // custom flag has been set.
        model.customSuccess.observe(this) {
            customAdapter.notifyDataSetChanged()
            hideLoading()
        }
        // Shows the chosen paper as parentDes followed by des; when no paper is selected the text
        // is left unchanged.
        model.classLabel.observe(viewLifecycleOwner) {
            model.selectedPaper?.let {
                (container.label.classPaper.getChildAt(0) as? AppCompatTextView)?.text =
                    "${it.parentDes}${it.des}"
            }
        }
        // When the model reports a successful add, the host activity saves with the current
        // subject id and name; nothing happens if the host is not a TitleDetailActivity.
        model.addSuccess.observe(this) {
            (mActivity as? TitleDetailActivity)?.save(
                model.problem.subjectId,
                model.problem.subjectName
            )
        }
        // A cancelled result or one with no "config" extra is ignored; otherwise the new config
        // replaces the model's and the four optional rows are shown or hidden again.
        configResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                it?.data?.getParcelableExtra<LabelConfig>("config")?.let { config ->
                    model.labelConfig = config
                    refresh(config)
                }
            }
        // Missing extras become empty strings; if the returned id equals the current subject the
        // result is ignored, so picking the same subject again changes nothing.
        subjectResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val id = result?.data?.getStringExtra("id") ?: ""
                val des = result?.data?.getStringExtra("des") ?: ""
                if (id.isNotEmpty() && id != model.problem.subjectId) {
                    model.problem.subjectId = id
                    model.problem.subjectName = des
                    // checked stays true only when no entry has the returned id; in that loop
                    // every other entry is deselected and the matching one selected.
                    var checked = true
                    model.subject.forEach {
                        if (id == it.id) {
                            it.isSelected = true
                            checked = false
                        } else {
                            it.isSelected = false
                        }
                    }
                    // A new subject replaces the entry at size minus 2 and is inserted at the
                    // front, keeping the list length unchanged and leaving the last entry where it
                    // is; for example [A, B, C, X] becomes [New, A, B, X]. A one-entry list only
                    // gains the new entry at the front.
                    if (checked) {
                        if (model.subject.size > 1) {
                            model.subject.removeAt(model.subject.size - 2)
                        }
                        model.subject.add(
                            0,
                            Content(
                                id = id,
                                des = des,
                                isSelected = true
                            )
                        )
                    }
                    // Redraws the subject list, then checkLabel runs against the new subject id
                    // and name.
                    model.subjectSuccess.value = true
                    model.checkLabel()
                }
            }
        // Works the same as the subject handler, but stores only sourceId; it neither sets a
        // source name nor calls checkLabel.
        sourceResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val id = result?.data?.getStringExtra("id") ?: ""
                val des = result?.data?.getStringExtra("des") ?: ""
                if (id != model.problem.sourceId) {
                    model.problem.sourceId = id
                    var checked = true
                    model.source.forEach {
                        if (id == it.id) {
                            it.isSelected = true
                            checked = false
                        } else {
                            it.isSelected = false
                        }
                    }
                    if (checked) {
                        if (model.source.size > 1) {
                            model.source.removeAt(model.source.size - 2)
                        }
                        model.source.add(
                            0,
                            Content(
                                id = id,
                                des = des,
                                isSelected = true
                            )
                        )
                    }
                    model.sourceSuccess.value = true
                }
            }
        knowledgeResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val id = result?.data?.getStringExtra("id") ?: ""
                val secId = result?.data?.getStringExtra("secId") ?: ""
                val des = result?.data?.getStringExtra("des") ?: ""
                // Besides storing knowledgeId, every entry of problem.problem gets secId as its
                // id; existing list entries keep their selection state, and the new entry is
                // always put at the front.
                if (id.isNotEmpty() && id != model.problem.knowledgeId) {
                    model.problem.knowledgeId = id
                    model.problem.problem.forEach {
                        it.id = secId
                    }
                    // The guard stops a removal on a one-entry list; for example [X] becomes [New,
                    // X], while [A, B, X] becomes [New, B, X].
                    if (model.knowledge.size > 1) {
                        model.knowledge.removeAt(model.knowledge.size - 2)
                    }
                    model.knowledge.add(
                        0,
                        Content(
                            id = id,
                            des = des,
                            isSelected = true
                        )
                    )
                    model.knowledgeSuccess.value = true
                }
            }
        // The reason and custom editors return no data that is read here; the handlers only rerun
        // checkLabel so the model can reload those labels.
        reasonUpdateResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                model.checkLabel()
            }
        customUpdateResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                model.checkLabel()
            }
        // Result extras map to the answer bean as follows: content to text, showOld to showColor
        // (default true), oldPath to colorSourcePath, path to binarySourcePath, oldPicture to
        // colorPath, picture to binaryPath and degree to degree. Missing lists become empty, and a
        // result with no data changes nothing.
        answerResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                result?.data?.let {
                    val answerBean = model.problem.currentAnswer()
                    answerBean.text = it.getStringExtra("content") ?: ""
                    answerBean.showColor = it.getBooleanExtra("showOld", true)
                    answerBean.colorSourcePath = it.getStringArrayListExtra("oldPath") ?: arrayListOf()
                    answerBean.binarySourcePath = it.getStringArrayListExtra("path") ?: arrayListOf()
                    answerBean.colorPath = it.getStringArrayListExtra("oldPicture") ?: arrayListOf()
                    answerBean.binaryPath = it.getStringArrayListExtra("picture") ?: arrayListOf()
                    answerBean.degree = it.getIntegerArrayListExtra("degree") ?: arrayListOf()
                    val answer = (container.label.answer as ViewGroup)[1]
                    if (answer is LinearLayoutCompat) {
                        val answerEdit = answer[0]
                        if (answerEdit is AppCompatEditText) {
                            // Blank text clears the editor directly; anything else is rendered as
                            // HTML through setHtml.
                            if (answerBean.text.isBlank()) {
                                answerEdit.setText("")
                            } else {
                                answerEdit.setHtml(answerBean.text)
                            }
                        }
                        val camera = answer[1]
                        if (camera is AppCompatImageView) {
                            // The camera button icon shows whether the bean has any original
                            // colour pictures: an empty colorSourcePath gets one icon and any
                            // picture gets the other.
                            if (answerBean.colorSourcePath.isEmpty()) {
                                camera.setImageResource(R.drawable.ic_camera_problem_pztj)
                            } else {
                                camera.setImageResource(R.drawable.ic_camera_problem_djck)
                            }
                        }
                    }
                }
            }
        // Mirrors answerResult field for field, but writes into problem.remark and refreshes the
        // remark row.
        noteResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                result?.data?.let {
                    val remarkBean = model.problem.remark
                    remarkBean.text = it.getStringExtra("content") ?: ""
                    remarkBean.showColor = it.getBooleanExtra("showOld", true)
                    remarkBean.colorSourcePath = it.getStringArrayListExtra("oldPath") ?: arrayListOf()
                    remarkBean.binarySourcePath = it.getStringArrayListExtra("path") ?: arrayListOf()
                    remarkBean.colorPath = it.getStringArrayListExtra("oldPicture") ?: arrayListOf()
                    remarkBean.binaryPath = it.getStringArrayListExtra("picture") ?: arrayListOf()
                    remarkBean.degree = it.getIntegerArrayListExtra("degree") ?: arrayListOf()
                    val remark = (container.label.remark as ViewGroup)[1]
                    if (remark is LinearLayoutCompat) {
                        val remarkEdit = remark[0]
                        if (remarkEdit is AppCompatEditText) {
                            if (remarkBean.text.isBlank()) {
                                remarkEdit.setText("")
                            } else {
                                remarkEdit.setHtml(remarkBean.text)
                            }
                        }
                        val camera = remark[1]
                        if (camera is AppCompatImageView) {
                            if (remarkBean.colorSourcePath.isEmpty()) {
                                camera.setImageResource(R.drawable.ic_camera_problem_pztj)
                            } else {
                                camera.setImageResource(R.drawable.ic_camera_problem_djck)
                            }
                        }
                    }
                }
            }
        // Refreshes only while rotateCan is true and clears it at once, so later emissions do not
        // redraw the problem until rotateCan is set true again.
        model.rotate.observe(this) {
            if (model.rotateCan) {
                model.rotateCan = false
                refreshProblem()
            }
        }
        // The three content tabs are mutually exclusive. Each click selects one tab and calls
        // refreshLabel(0), which restyles the tabs and sets how the current problem is shown.
        container.problem.apply {
            writeLabel.setOnClickListener {
                writeLabel.isSelected = true
                sourceLabel.isSelected = false
                identifyLabel.isSelected = false
                refreshLabel(0)
            }
            sourceLabel.setOnClickListener {
                writeLabel.isSelected = false
                sourceLabel.isSelected = true
                identifyLabel.isSelected = false
                refreshLabel(0)
            }
            identifyLabel.setOnClickListener {
                writeLabel.isSelected = false
                sourceLabel.isSelected = false
                identifyLabel.isSelected = true
                refreshLabel(0)
            }
            // Deleting is left to the host; nothing happens unless the host is a
            // TitleDetailActivity.
            delete.setOnClickListener {
                if (mActivity != null) {
                    (mActivity as? TitleDetailActivity)?.delete()
                }
            }
        }
        // The three picture slots map to image indices 0, 1 and 2 of the current problem.
        setProblemPictureListener(container.problem.picture, 0)
        setProblemPictureListener(container.problem.picture2, 1)
        setProblemPictureListener(container.problem.picture3, 2)
        container.problem.capture.setOnClickListener {
            // Opens the camera only while the problem has fewer than three original pictures,
            // matching the three picture slots; the activity is started without a result launcher,
            // so no result comes back through this fragment.
            if (model.problem.currentProblem().colorSourcePath.size < 3) {
                startActivity(
                    Intent(mActivity, CameraActivity::class.java)
                        .putExtra("switch", false)
                        .putExtra("mode", 0)
                )
            } else {
                ToasterUtilsI.warning("原题图片暂时最多只支持三张")
            }
        }
        // Opens the label settings with the current config; the edited config comes back through
        // configResult.
        container.label.config.setOnClickListener {
            configResult.launch(
                Intent(
                    requireActivity(),
                    ConfigActivity::class.java
                ).putExtra("config", model.labelConfig)
            )
        }
        container.label.apply {
            // Opens the paper picker, sized by screen orientation. Choosing a paper stores it and
            // shows its name, and resets the problem-number text to the grey placeholder so an
            // earlier number no longer appears to belong to the new paper.
            classPaper.setOnClickListener {
                PaperDialog(
                    (if (parentModel.screenOrientation) 620.dp else 990.dp),
                    model.circlePaper
                ) { item: Content? ->
                    if (item == null) return@PaperDialog
                    model.selectedPaper = item
                    model.selectedProblem = null
                    (classPaper.getChildAt(0) as? AppCompatTextView)?.text =
                        item.parentDes + item.des
                    (classProblem.getChildAt(0) as? AppCompatTextView)?.apply {
                        text = "题号"
                        setTextColor(0xFFB2B2B2.toInt())
                    }
                }.show(childFragmentManager)
            }
            // A problem number can only be picked after a paper; a paper with null childs gets a
            // warning, and the dialog opens only when childs is an ArrayList.
            classProblem.setOnClickListener {
                if (model.selectedPaper == null) {
                    ToasterUtilsI.warning("请先选择试卷名称")
                    return@setOnClickListener
                }
                val childs = model.selectedPaper?.childs ?: run {
                    ToasterUtilsI.warning("没有题号可以选择")
                    return@setOnClickListener
                }
                if (childs is ArrayList<Content>) {
                    ProblemDialog(
                        (if (parentModel.screenOrientation) 620.dp else 990.dp),
                        childs
                    ) { item: Content? ->
                        if (item == null) return@ProblemDialog
                        model.selectedProblem = item
                        (classProblem.getChildAt(0) as? AppCompatTextView)?.apply {
                            text = item.des
                            setTextColor(0xFF666666.toInt())
                        }
                    }.show(childFragmentManager)
                }
            }
        }
        // Runs after all observers and launchers are set, so the flags raised while subjects and
        // labels load reach the adapters; initContent then draws the problem content.
        model.initSubject()
        model.checkLabel()
        initContent()
    }

    /**
     * Wires one picture slot's controls to image index position: a tap rotates by 90, and a long
     * press on the right or left control starts a model rotation that runs until release, when the
     * job is cancelled and its reference cleared so the next press starts fresh.
     */
    private fun setProblemPictureListener(view: PictureView, position: Int) {
        view.rotate.apply {
            rotate.setOnClickListener {
                model.rotate(position, 90)
            }
            rotateRight.setLongClickListener(object : LongPressView.OnLongClickListener {
                override fun rotateStart() {
                    model.rotateRight(position)
                }

                override fun rotateEnd() {
                    model.rotateRightLaunch?.cancel()
                    model.rotateRightLaunch = null
                }
            })
            rotateLeft.setLongClickListener(object : LongPressView.OnLongClickListener {
                override fun rotateStart() {
                    model.rotateLeft(position)
                }

                override fun rotateEnd() {
                    model.rotateLeftLaunch?.cancel()
                    model.rotateLeftLaunch = null
                }
            })
        }
        view.delete.setOnClickListener {
            val problemBean = model.problem.currentProblem()
            // At least one picture must remain, so deleting is refused when the current problem
            // has fewer than two original pictures.
            if (problemBean.colorSourcePath.size < 2) {
                ToasterUtilsI.warning("最少保留一张图片")
                return@setOnClickListener
            }
            // Deletes only after the user confirms. Setting rotate to 0 fires the rotate observer,
            // which redraws through refreshProblem if rotateCan allows it; any exception from
            // deletePath is swallowed and the view is left as it was.
            HintDialog12("是否确认删除?", sure = {
                try {
                    problemBean.deletePath(position)
                    model.rotate.value = 0
                } catch (_: Exception) {
                }
            }).show(childFragmentManager)
        }
    }

    private fun initContent() {
        refreshProblem()
    }

    /**
     * Adds a colour and binary path pair to the current problem and redraws; unlike the capture
     * button, this method does not enforce the three-picture limit.
     */
    fun addProblemPicture(colorPath: String, binaryPath: String) {
        model.problem.currentProblem().addPath(colorPath, binaryPath)
        refreshProblem()
    }

    /**
     * The current problem's show flag picks the view: true draws pictures, false draws text;
     * refreshLabel sets this flag from the selected tab.
     */
    internal fun refreshProblem() {
        if (model.problem.currentProblem().show) {
            refreshContentPicture()
        } else {
            refreshContentText()
        }
    }

    private fun refreshContentPicture() {
        container.problem.apply {
            val problemBean = model.problem.currentProblem()
            text.visibility = View.GONE
            problem.visibility = View.GONE
            capture.visibility = View.VISIBLE
            // Picture visibility follows the number of original pictures; counts other than 1, 2
            // or 3 fall through and leave every slot as it was.
            when (problemBean.colorSourcePath.size) {
                1 -> {
                    picture.visibility = View.VISIBLE
                    picture2.visibility = View.GONE
                    picture3.visibility = View.GONE
                }
                2 -> {
                    picture.visibility = View.VISIBLE
                    picture2.visibility = View.VISIBLE
                    picture3.visibility = View.GONE
                }
                3 -> {
                    picture.visibility = View.VISIBLE
                    picture2.visibility = View.VISIBLE
                    picture3.visibility = View.VISIBLE
                }
            }
            // showColor picks the colour or binary image list; the index guards below count
            // colorSourcePath, so the chosen list must have at least as many entries as
            // colorSourcePath.
            val images = if (problemBean.showColor) {
                problemBean.colorPath
            } else {
                problemBean.binaryPath
            }
            if (problemBean.colorSourcePath.size > 0) {
                container.problem.picture.picture.setPath(images[0])
            }
            if (problemBean.colorSourcePath.size > 1) {
                container.problem.picture2.picture.setPath(images[1])
            }
            if (problemBean.colorSourcePath.size > 2) {
                container.problem.picture3.picture.setPath(images[2])
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshContentText() {
        container.problem.apply {
            val problemBean = model.problem.currentProblem()
            picture.visibility = View.GONE
            picture2.visibility = View.GONE
            picture3.visibility = View.GONE
            capture.visibility = View.GONE
            // The text is first parsed as JSON into ProblemContentView_Problem for the structured
            // view; if parsing or setting info throws, the structured view is hidden and the raw text
            // is rendered as HTML instead. For example, plain non-JSON text always ends up in the
            // HTML view.
            try {
                text.visibility = View.GONE
                problem.visibility = View.VISIBLE
                val content: ProblemContentView_Problem =
                    GsonUtils.fromJson(problemBean.text, object :
                        TypeToken<ProblemContentView_Problem>() {}.type)
                problem.info = content
            } catch (_: Exception) {
                problem.visibility = View.GONE
                text.visibility = View.VISIBLE
                text.setHtml(problemBean.text)
            }
        }
    }

    /**
     * Restyles the three tabs from their selected state. A position above 0 deselects all of them
     * first; a position of 0 keeps the current selection and lets the selected tab decide how the
     * problem is shown.
     */
    private fun refreshLabel(position: Int) {
        container.problem.apply {
            if (position > 0) {
                writeLabel.isSelected = false
                sourceLabel.isSelected = false
                identifyLabel.isSelected = false
            }
            // Every tab is reset to grey text with no background, so only the selected tab gets
            // white text on a blue drawable, each with its own corner-radius array.
            writeLabel.setTextColor(0xFF666666.toInt())
            writeLabel.background = null

            sourceLabel.setTextColor(0xFF666666.toInt())
            sourceLabel.background = null

            identifyLabel.setTextColor(0xFF666666.toInt())
            identifyLabel.background = null

            if (writeLabel.isSelected) {
                writeLabel.setTextColor(0xFFFFFFFF.toInt())
                writeLabel.background =
                    RoundRectDrawable(
                        0xFF0360FD.toInt(),
                        floatArrayOf(10F.dp, 10F.dp, 0F, 0F, 0F, 0F, 10F.dp, 10F.dp)
                    )
            }
            if (sourceLabel.isSelected) {
                sourceLabel.setTextColor(0xFFFFFFFF.toInt())
                sourceLabel.background =
                    RoundRectDrawable(0xFF0360FD.toInt(), floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F))
            }
            if (identifyLabel.isSelected) {
                identifyLabel.setTextColor(0xFFFFFFFF.toInt())
                identifyLabel.background =
                    RoundRectDrawable(
                        0xFF0360FD.toInt(),
                        floatArrayOf(
                            0F,
                            0F,
                            10F.dp,
                            10F.dp,
                            10F.dp,
                            10F.dp,
                            0F,
                            0F
                        )
                    )
            }
        }
        // Only problem index 0 is tied to the tabs. The write tab shows binary pictures (show
        // true, showColor false), the source tab shows colour originals (show true, showColor
        // true), and the identify tab switches to text; with no tab selected, the flags stay as
        // they were.
        model.problem.problemIndex = position
        if (position == 0) {
            when {
                container.problem.writeLabel.isSelected -> {
                    model.problem.currentProblem().show = true
                    model.problem.currentProblem().showColor = false
                }
                container.problem.sourceLabel.isSelected -> {
                    model.problem.currentProblem().show = true
                    model.problem.currentProblem().showColor = true
                }
                container.problem.identifyLabel.isSelected -> {
                    model.problem.currentProblem().show = false
                }
            }
        }
        refreshProblem()
    }

    /**
     * Applies the config's first four values as visibility codes, in order, to the knowledge,
     * reason, topic type and custom rows; the list needs at least four entries.
     */
    private fun refresh(labelConfig: LabelConfig) {
        container.label.apply {
            val list = labelConfig.contents
            knowledge.visibility = list[0]
            reason.visibility = list[1]
            topicType.visibility = list[2]
            custom.visibility = list[3]
        }
    }

    /**
     * Neither save nor the editors update the model as the user types, so the answer and remark
     * text reaches the model only here or in the supplement click handlers. classId is taken from
     * the chosen problem number, or set to an empty string when there is none.
     */
    fun refreshProblemData() {
        container.label.apply {
            val answerBean = (answer as ViewGroup)[1]
            if (answerBean is LinearLayoutCompat) {
                val answerEdit = answerBean[0]
                if (answerEdit is AppCompatEditText) {
                    model.problem.currentAnswer().text = answerEdit.text.toString()
                }
            }
            val remarkBean = (remark as ViewGroup)[1]
            if (remarkBean is LinearLayoutCompat) {
                val remarkEdit = remarkBean[0]
                if (remarkEdit is AppCompatEditText) {
                    model.problem.remark.text = remarkEdit.text.toString()
                }
            }
            val id = model.selectedProblem?.id ?: ""
            model.problem.classId = id
        }
    }

    fun save(time: Long = 0L) {
        // A subject list with exactly one entry is treated as no subject chosen: the user is
        // warned, the host's loading indicator is hidden, and nothing is saved.
        if (model.subject.size == 1) {
            ToasterUtilsI.warning("需要选择科目")
            if (mActivity is TitleDetailActivity) {
                (mActivity as BaseActivity).hideLoading()
            }
            return
        }
        // saveAfterDelay runs on the IO dispatcher in GlobalScope, so it is not cancelled when this
        // fragment is destroyed; time defaults to 0.
        GlobalScope.launch(Dispatchers.IO) {
            saveAfterDelay(this@ProblemFragment, time)
        }
    }

    /**
     * Gives the base class the fragment-scoped model, not the activity-scoped parentModel.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }
}
