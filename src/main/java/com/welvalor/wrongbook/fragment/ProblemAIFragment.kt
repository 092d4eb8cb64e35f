/*
 * Shows one wrong-answer problem with its counts and labels, and sends its edits back through an
 * update request. The activity-scoped parentModel holds the loaded problem; initContent copies its
 * label ids into labelModel and seeds model.problems with two Problem3 entries built from that
 * same data. The entry at model.selectedIndex is what gets rendered, edited and sent. save copies
 * the edited answer from the layout into that entry, hands it to labelModel and posts an
 * UpdateProblem. Success on labelModel.addSuccess closes the screen, and model.rotate triggers a
 * guarded re-render.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem3
import com.welvalor.base.extension.setHtml
import com.welvalor.base.mmkv.labelConfig
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.ProblemContentView_Problem
import com.welvalor.base.request.UpdateProblem
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentProblemAiBinding
import com.welvalor.wrongbook.model.ProblemAIFragmentModel
import com.welvalor.wrongbook.model.ProblemLabelModel
import com.welvalor.wrongbook.model.TitleDetailActivity3Model
import com.welvalor.wrongbook.view.ProblemContentView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProblemAIFragment : BaseFragment2<FragmentProblemAiBinding>() {

    /**
     * Fragment-scoped, so it outlives view re-creation; the list of problem entries it holds is
     * therefore only seeded when empty.
     */
    private val model: ProblemAIFragmentModel by viewModels()
    private val labelModel: ProblemLabelModel by viewModels()
    /**
     * Shared with the host activity, which supplies the loaded problem, ids, picture paths and
     * rotation degrees read here.
     */
    private val parentModel: TitleDetailActivity3Model by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sends the entry last stored in labelModel.problem, which save assigns, with the grade
        // taken from parentModel, else the selected grade's id, else an empty string. Each
        // old-picture flag becomes 1 when its show flag is true and 2 otherwise. The subject falls
        // back from parentModel.subjectId to labelModel.subjectId when the first is empty.
        labelModel.uploadContent.observe(viewLifecycleOwner) {
            val problem = labelModel.problem
            labelModel.updateProblem(
                UpdateProblem(
                    "${parentModel.gradeId.ifEmpty { userGradeSelected?.id ?: "" }}",
                    parentModel.stemId,
                    problem.problem,
                    labelModel.contentPicture,
                    labelModel.contentWidth,
                    labelModel.contentHeight,
                    labelModel.oldContentPicture,
                    labelModel.oldContentWidth,
                    labelModel.oldContentHeight,
                    if (problem.showOldProblemPicture) 1 else 2,
                    problem.answer,
                    labelModel.answerPicture,
                    labelModel.answerWidth,
                    labelModel.answerHeight,
                    labelModel.oldAnswerPicture,
                    labelModel.oldAnswerWidth,
                    labelModel.oldAnswerHeight,
                    if (problem.showOldAnswerPicture) 1 else 2,
                    problem.remark,
                    labelModel.remarkPicture,
                    labelModel.remarkWidth,
                    labelModel.remarkHeight,
                    labelModel.oldRemarkPicture,
                    labelModel.oldRemarkWidth,
                    labelModel.oldRemarkHeight,
                    if (problem.showOldRemarkPicture) 1 else 2,
                    parentModel.subjectId.ifEmpty { labelModel.subjectId },
                    labelModel.sourceId,
                    labelModel.masteryId,
                    labelModel.knowledgeId,
                    labelModel.reasonId,
                    labelModel.topicTypeId,
                    labelModel.customId,
                    2,
                )
            )
        }
        // A successful update pops this screen through the host activity; nothing happens if
        // mActivity is null.
        labelModel.addSuccess.observe(viewLifecycleOwner) {
            mActivity?.onBackPressed()
        }

        model.rotate.observe(viewLifecycleOwner) {
            // The flag makes each rotate emission re-render at most once; further emissions are
            // ignored until rotateCan is set true again.
            if (model.rotateCan) {
                model.rotateCan = false
                refreshProblem()
            }
        }

        initContent()
    }

    /**
     * Hands the fragment's own model to the base class as its CoreModel.
     */
    override fun getBaseModel(): CoreModel = model

    private fun initContent() {
        // Runs only when the parent already holds a problem; otherwise the counts, date and labels
        // are left untouched.
        parentModel.problem.value?.let {
            // Builds the counter text by concatenation, for example wrongNum 3 gives "答错3次".
            viewBinding.problem.dccs.text = "答错" + it.wrongNum + "次"
            viewBinding.problem.ddcs.text = "答对" + it.rightNum + "次"
            // A null or empty createTime leaves the date view as it is; otherwise only the text
            // before the first space is kept.
            it.createTime?.let {
                if (it.isNotEmpty()) {
                    // Keep only the date part, shown as yyyy.MM.dd
                    viewBinding.problem.date.text =
                        it.split(" ")[0].replace("-", ".")
                }
            }

            // Each missing id becomes an empty string, so the later UpdateProblem always receives
            // non-null ids.
            labelModel.subjectId = it.subjectId ?: ""
            labelModel.subjectName = parentModel.subjectName
            labelModel.sourceId = it.errorSourceId ?: ""
            labelModel.masteryId = it.masterLevelId ?: ""
            labelModel.knowledgeId = it.knowledgeId ?: ""
            labelModel.reasonId = it.errorReason ?: ""
            labelModel.topicTypeId = it.errorTypeId ?: ""
            labelModel.customId = it.customId ?: ""
            // init runs after the ids are copied, and checkLabel runs only after labelConfig is
            // set, so both see the values assigned here.
            labelModel.init()
            // With no stored configuration, a default of four 8 values is used.
            labelModel.labelConfig = labelConfig ?: LabelConfig(arrayListOf(8, 8, 8, 8))
            labelModel.checkLabel()
        }

        // Seeding only an empty list keeps edits made earlier in the same fragment when the view
        // is rebuilt.
        if (model.problems.isEmpty()) {
            // The first entry has index 0 and the label "原图". Each old-content show flag is true
            // only when the matching IsShow field equals 1, so a missing problem gives false.
            model.problems.add(
                Problem3(
                    0,
                    0,
                    "",
                    "原图",
                    parentModel.problem.value?.stemTitle ?: "",
                    parentModel.titlePaths,
                    parentModel.titlePictures,
                    parentModel.oldTitlePaths,
                    parentModel.oldTitlePictures,
                    parentModel.problem.value?.oldStemIsShow == 1,
                    parentModel.problem.value?.stemAnswer ?: "",
                    parentModel.answerPaths,
                    parentModel.answerPictures,
                    parentModel.oldAnswerPaths,
                    parentModel.oldAnswerPictures,
                    parentModel.problem.value?.oldAnswerIsShow == 1,
                    parentModel.problem.value?.remark ?: "",
                    parentModel.remarkPaths,
                    parentModel.remarkPictures,
                    parentModel.oldRemarkPaths,
                    parentModel.oldRemarkPictures,
                    parentModel.problem.value?.oldRemarkIsShow == 1,
                    false
                ).apply {
                    // Rotation degrees are not constructor arguments, so they are copied from the
                    // parent after construction.
                    this.degree = parentModel.degree
                    this.degreeAnswer = parentModel.degreeAnswer
                    this.degreeRemark = parentModel.degreeRemark
                }
            )
            // The second entry, labelled "识别", starts with exactly the same content, paths and
            // flags as the first; only its index and label differ.
            model.problems.add(
                Problem3(
                    1,
                    0,
                    "",
                    "识别",
                    parentModel.problem.value?.stemTitle ?: "",
                    parentModel.titlePaths,
                    parentModel.titlePictures,
                    parentModel.oldTitlePaths,
                    parentModel.oldTitlePictures,
                    parentModel.problem.value?.oldStemIsShow == 1,
                    parentModel.problem.value?.stemAnswer ?: "",
                    parentModel.answerPaths,
                    parentModel.answerPictures,
                    parentModel.oldAnswerPaths,
                    parentModel.oldAnswerPictures,
                    parentModel.problem.value?.oldAnswerIsShow == 1,
                    parentModel.problem.value?.remark ?: "",
                    parentModel.remarkPaths,
                    parentModel.remarkPictures,
                    parentModel.oldRemarkPaths,
                    parentModel.oldRemarkPictures,
                    parentModel.problem.value?.oldRemarkIsShow == 1,
                    false
                ).apply {
                    this.degree = parentModel.degree
                    this.degreeAnswer = parentModel.degreeAnswer
                    this.degreeRemark = parentModel.degreeRemark
                }
            )
        }

        // Both renders read the entry at model.selectedIndex, so the list must already be
        // non-empty here, which the seeding above ensures.
        refreshProblem()
        refreshAnswer()
    }

    /**
     * Re-renders the problem content only; the answer field is left unchanged.
     */
    private fun refreshSource() {
        refreshProblem()
    }

    // Shows the structured content when it parses as JSON, otherwise falls back to HTML text
    private fun refreshProblem() {
        // Any exception thrown while parsing, including one caused by malformed JSON, switches to
        // the HTML view, so the two views are never both visible.
        try {
            viewBinding.problem.text.visibility = View.GONE
            viewBinding.problem.problem.visibility = View.VISIBLE

            (viewBinding.problem.problem as ProblemContentView).info = GsonUtils.fromJson(
                model.problems[model.selectedIndex].problem,
                object : TypeToken<ProblemContentView_Problem>() {}.type
            )
        } catch (e: Exception) {
            viewBinding.problem.problem.visibility = View.GONE
            viewBinding.problem.text.visibility = View.VISIBLE
            (viewBinding.problem.text as TextView).setHtml(model.problems[model.selectedIndex].problem)
        }
    }

    fun refreshProblemData() {
        // Reaches the answer input by position: the first child of the second child of the answer
        // container. If either view has a different type, nothing is copied.
        val container = viewBinding.label.answer[1]
        if (container is LinearLayoutCompat) {
            val answer = container[0]
            if (answer is AppCompatEditText) {
                // Writes the typed text back into the selected entry, so the next save sends it.
                model.problems[model.selectedIndex].answer = answer.text.toString()
            }
        }
    }

    private fun refreshAnswer() {
        val problem = model.problems[model.selectedIndex]
        val container = viewBinding.label.answer[1]
        if (container is LinearLayoutCompat) {
            val answer = container[0]
            if (answer is AppCompatEditText) {
                // A blank answer, whether empty or whitespace only, shows the prompt text instead
                // of rendering HTML.
                if (problem.answer.isBlank()) {
                    answer.hint = "输入参考答案..."
                } else {
                    (answer as EditText).setHtml(problem.answer)
                }
            }
        }
    }

    /**
     * time is the delay in milliseconds before the request is built; the default of 0 sends it
     * without waiting.
     */
    fun save(time: Long = 0) {
        // The edited answer is read before the coroutine starts, so the view is read on the
        // calling thread.
        refreshProblemData()

        GlobalScope.launch(Dispatchers.IO) {
            delay(time)
            // The entry is chosen after the delay, so the request uses the selectedIndex current
            // at that moment.
            val problem = model.problems[model.selectedIndex]
            // Storing the entry lets the uploadContent observer later resend the same entry. This
            // request passes a fixed id string in the source slot, where the observer's request
            // uses labelModel.sourceId.
            labelModel.problem = problem
            labelModel.updateProblem(
                UpdateProblem(
                    "${parentModel.gradeId.ifEmpty { userGradeSelected?.id ?: "" }}",
                    parentModel.stemId,
                    problem.problem,
                    labelModel.contentPicture,
                    labelModel.contentWidth,
                    labelModel.contentHeight,
                    labelModel.oldContentPicture,
                    labelModel.oldContentWidth,
                    labelModel.oldContentHeight,
                    if (problem.showOldProblemPicture) 1 else 2,
                    problem.answer,
                    labelModel.answerPicture,
                    labelModel.answerWidth,
                    labelModel.answerHeight,
                    labelModel.oldAnswerPicture,
                    labelModel.oldAnswerWidth,
                    labelModel.oldAnswerHeight,
                    if (problem.showOldAnswerPicture) 1 else 2,
                    problem.remark,
                    labelModel.remarkPicture,
                    labelModel.remarkWidth,
                    labelModel.remarkHeight,
                    labelModel.oldRemarkPicture,
                    labelModel.oldRemarkWidth,
                    labelModel.oldRemarkHeight,
                    if (problem.showOldRemarkPicture) 1 else 2,
                    parentModel.subjectId.ifEmpty { labelModel.subjectId },
                    "7aae732a627340a688a02ce331111111",
                    labelModel.masteryId,
                    labelModel.knowledgeId,
                    labelModel.reasonId,
                    labelModel.topicTypeId,
                    labelModel.customId,
                    2,
                )
            )
        }
    }

}
