/*
 * Shows one recorded wrong problem for editing: its stem in one of three tabs, its answer and
 * remark sections with pictures, and seven label pickers. The starting data comes from the
 * activity-scoped parentModel. It is copied into two Problem3 entries in model.problems, and
 * model.selectedIndex decides which entry every refresh method reads. Edits from other screens
 * come back through result launchers, and captured stem pictures are read from the stored
 * supplement path in onResume. save has labelModel upload the pictures, whose chain sets
 * uploadContent; its observer builds an UpdateProblem from labelModel and the selected tab and
 * sends it; addSuccess then closes the screen.
 */
package com.welvalor.wrongbook.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem3
import com.welvalor.base.extension.setHtml
import com.welvalor.base.extension.setPath
import com.welvalor.base.mmkv.labelCameraCustom
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraReason
import com.welvalor.base.mmkv.labelCameraTopicType
import com.welvalor.base.mmkv.labelConfig
import com.welvalor.base.mmkv.supplementPath
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.ProblemContentView_Problem
import com.welvalor.base.request.UpdateProblem
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.CameraActivity
import com.welvalor.wrongbook.activity.ConfigActivity
import com.welvalor.wrongbook.activity.SupplementActivity
import com.welvalor.wrongbook.activity.ZSDDetailActivity
import com.welvalor.wrongbook.adapter.LabelAdapter3
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentProblemNormalBinding
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.ProblemLabelModel
import com.welvalor.wrongbook.model.ProblemNormalFragmentModel
import com.welvalor.wrongbook.model.TitleDetailActivity3Model
import com.welvalor.wrongbook.view.LongPressView
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.PictureView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Three view models feed this fragment. model holds the per-tab Problem3 copies, the selected
 * index and the rotation state. labelModel holds the label lists, the chosen ids and the upload
 * request. parentModel is shared with the hosting activity and is the only source of the initial
 * problem data.
 */
class ProblemNormalFragment : BaseFragment2<FragmentProblemNormalBinding>() {

    /**
     * Fragment-scoped, so it outlives the fragment's view. It owns problems, selectedIndex,
     * rotateCan, the rotate LiveData and the long-press rotation jobs, and getBaseModel also hands
     * it to BaseFragment2.
     */
    internal val model: ProblemNormalFragmentModel by viewModels()
    /**
     * Fragment-scoped label state. The id and name fields are filled in initContent and changed by
     * the result launchers, and its Success LiveData values drive the seven label adapters.
     */
    internal val labelModel: ProblemLabelModel by viewModels()
    /**
     * Scoped to the host activity, so it holds the same instance the activity uses. It is internal
     * rather than private, so other classes in the module can read it through this fragment.
     */
    internal val parentModel: TitleDetailActivity3Model by activityViewModels()

    /**
     * Wires the rotate and delete controls of one stem picture slot. index is the slot position, 0
     * to 2. Each listener captures it, so slot n always acts on picture n of whichever Problem3 is
     * selected when the control is used.
     */
    private fun setProblemPictureListener(pictureView: PictureView, index: Int) {
        pictureView.rotate.apply {
            // A single tap asks the model for a fixed 90-degree turn of this slot. The redraw
            // happens later, when the model's rotate LiveData fires the observer set in
            // onViewCreated.
            rotate.setOnClickListener { model.rotate(index, 90f) }
            // Pressing and holding the right control starts model.rotateRight for this slot.
            // Releasing it runs rotateEnd, which stops the job that the model stored in
            // rotateRightLaunch.
            rotateRight.setLongClickListener(object : LongPressView.OnLongClickListener {
                override fun rotateStart() {
                    model.rotateRight(index)
                }

                override fun rotateEnd() {
                    // The job is cancelled before the field is cleared, so it is stopped and not
                    // just dropped. A later press then begins with an empty field.
                    model.rotateRightLaunch?.cancel()
                    model.rotateRightLaunch = null
                }
            })
            // Same press-and-release pattern as the right control, using rotateLeft and the
            // rotateLeftLaunch field.
            rotateLeft.setLongClickListener(object : LongPressView.OnLongClickListener {
                override fun rotateStart() {
                    model.rotateLeft(index)
                }

                override fun rotateEnd() {
                    model.rotateLeftLaunch?.cancel()
                    model.rotateLeftLaunch = null
                }
            })
        }
        pictureView.delete.setOnClickListener {
            // The problem is looked up when the button is tapped, not when the listener is set, so
            // deleting always targets the entry selected at that moment.
            val problem = model.problems[model.selectedIndex]
            // Deleting is refused while fewer than two paths exist, so the stem always keeps at
            // least one picture. With exactly one path the warning toast shows and no dialog
            // opens; with two or three paths the dialog opens.
            if (problem.problemPath.size < 2) {
                ToasterUtilsI.warning("最少保留一张图片")
                return@setOnClickListener
            }
            // Nothing is removed until the user confirms in the dialog. The callback receives the
            // Problem3, the slot index and this fragment so it can act after confirmation.
            HintDialog12(
                "是否确认删除?",
                sure = RemoveProblemPictureAction(problem, index, this)
            ).show(childFragmentManager)
        }
    }

    /**
     * Fills the header, the label state and model.problems from parentModel, then picks a starting
     * tab and renders all three sections. It picks the tab by calling callOnClick on tab views
     * whose listeners are set in onViewCreated, so it must run after them; onViewCreated calls it
     * last. When parentModel.problem holds null, the header, labels and tab choice are skipped,
     * but the two Problem3 entries are still built from the parent's lists.
     */
    private fun initContent() {
        parentModel.problem.value?.let {
            viewBinding.problem.apply {
                // The wrong and right counts are joined into plain text strings. A null count
                // would appear as the text null, because string concatenation accepts nullable
                // values.
                dccs.text = "答错" + it.wrongNum + "次"
                ddcs.text = "答对" + it.rightNum + "次"
                // Only a non-empty createTime is shown. The date is the part before the first
                // space with hyphens turned into dots, so "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD".
                // A null or empty value leaves the date view's text as it was.
                it.createTime?.takeIf { it.isNotEmpty() }?.let {
                    val split = it.split(" ")[0]
                    date.text = split.replace("-", ".")
                }
            }

            // Every nullable id from the problem becomes an empty string, so labelModel never
            // receives null ids. init() runs only after every id and name is assigned.
            labelModel.apply {
                subjectId = it.subjectId ?: ""
                subjectName = parentModel.subjectName
                sourceId = it.errorSourceId ?: ""
                masteryId = it.masterLevelId ?: ""
                knowledgeId = it.knowledgeId ?: ""
                knowledgeName = it.knowledgeName ?: ""
                reasonId = it.errorReason ?: ""
                topicTypeId = it.errorTypeId ?: ""
                customId = it.customId ?: ""
                init()
            }

            // Without a stored config, every one of the four optional rows gets 8, which is
            // View.GONE. So knowledge, reason, topic type and custom all start hidden until the
            // user changes the config.
            labelModel.labelConfig = labelConfig ?: LabelConfig(arrayListOf(8, 8, 8, 8))
            // The config that was just stored is read back and applied to the four rows through
            // refresh.
            labelModel.labelConfig?.let { refresh(it) }

            // checkLabel runs last, after both the ids and the label config are in place.
            labelModel.checkLabel()
        }
        // The entries are built only once. model survives the destruction of the view, so a
        // recreated view keeps the existing entries and any edits in them instead of rebuilding
        // them from parentModel.
        if (model.problems.isEmpty()) {
            // Entry 0 takes the stem, answer and remark text, their paths and pictures, the
            // old-version lists, and the three show-old flags from parentModel. A flag value of 1
            // maps to true; any other value, including null, maps to false.
            val info = Problem3(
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
            )
            // The rotation degree lists for the stem, answer and remark pictures are assigned
            // after construction, from the matching parentModel fields.
            info.degree = parentModel.degree
            info.degreeAnswer = parentModel.degreeAnswer
            info.degreeRemark = parentModel.degreeRemark
            model.problems.add(info)

            // Entry 1 uses the same parentModel values as entry 0. Only its first constructor
            // argument and its label text differ.
            val info2 = Problem3(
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
            )
            // The same three degree lists are assigned here as for entry 0.
            info2.degree = parentModel.degree
            info2.degreeAnswer = parentModel.degreeAnswer
            info2.degreeRemark = parentModel.degreeRemark
            model.problems.add(info2)
        }
        // Picks the starting tab. If isShow is 1 and oldStemIsShow is 1, the source tab is chosen;
        // if isShow is 1 otherwise, the write tab; any other isShow picks the identify tab. Each
        // callOnClick runs that tab's listener, which calls refreshLabel and then refreshProblem.
        parentModel.problem.value?.let {
            when {
                it.isShow == 1 -> {
                    when {
                        it.oldStemIsShow == 1 -> viewBinding.problem.sourceLabel.callOnClick()
                        else -> viewBinding.problem.writeLabel.callOnClick()
                    }
                }

                else -> viewBinding.problem.identifyLabel.callOnClick()
            }
        }
        // When parentModel.problem is null no tab is clicked, so this call is the only render of
        // the stem. The answer and remark sections are rendered only by the two calls that follow.
        refreshProblem()
        refreshAnswer()
        refreshRemark()
    }

    /**
     * Puts the stem area into picture mode. It hides the text view and the structured view, shows
     * the capture button, and makes one slot visible for each entry in the selected problem's
     * problemPicture, up to three.
     */
    private fun refreshContentPicture() {
        viewBinding.problem.text.visibility = View.GONE
        viewBinding.problem.problem.visibility = View.GONE
        viewBinding.problem.capture.visibility = View.VISIBLE
        // A count outside 1 to 3, such as 0, matches no branch, so the three slots keep the
        // visibility they had before this call.
        when (model.problems[model.selectedIndex].problemPicture.size) {
            1 -> {
                viewBinding.problem.picture.visibility = View.VISIBLE
                viewBinding.problem.picture2.visibility = View.GONE
                viewBinding.problem.picture3.visibility = View.GONE
            }

            2 -> {
                viewBinding.problem.picture.visibility = View.VISIBLE
                viewBinding.problem.picture2.visibility = View.VISIBLE
                viewBinding.problem.picture3.visibility = View.GONE
            }

            3 -> {
                viewBinding.problem.picture.visibility = View.VISIBLE
                viewBinding.problem.picture2.visibility = View.VISIBLE
                viewBinding.problem.picture3.visibility = View.VISIBLE
            }
        }
    }

    /**
     * refreshLabel calls this after selectedIndex has changed. It re-renders only the stem,
     * leaving the answer and remark sections as they are.
     */
    private fun refreshSource() {
        refreshProblem()
    }

    /**
     * Rebuilds the answer container from scratch. Child 0 is always a text view holding the answer
     * or its placeholder. After it come one full-width image per picture for counts 1 to 3, or a
     * single add-picture image for any other count. The count comes from answerPicture.size; the
     * paths come from oldAnswerPicture when showOldAnswerPicture is true, and from answerPicture
     * otherwise.
     */
    private fun refreshAnswer() {
        // The problem is read at call time, so the section always reflects the entry at the
        // current selectedIndex.
        val problem = model.problems[model.selectedIndex]
        (viewBinding.label.answer[1] as? LinearLayoutCompat)?.let {
            // The old children are removed first, so repeated calls never stack duplicate views.
            // It also makes it[0], read at the end, the text view added just below.
            it.removeAllViewsInLayout()
            val textView = AppCompatTextView(it.context).apply {
                // The dp value is passed with COMPLEX_UNIT_PX, so the text size is treated as a
                // pixel size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                setTextColor(0xFF666666.toInt())
                updatePadding(10.dp, 10.dp, 10.dp, 10.dp)
                background = RoundRectDrawable(0xFFE9E9E9.toInt(), 8f.dp)
                text = "输入参考答案..."
            }
            it.addView(textView)
            // Layout params exist only once the view has been added to the container, which is why
            // they are adjusted after addView. The type check skips the sizing if the container
            // supplies another params type.
            textView.layoutParams.apply {
                if (this is LinearLayoutCompat.LayoutParams) {
                    width = 632.dp
                    height = 122.dp
                    bottomMargin = 18.dp
                }
            }
            // For 1, 2 or 3 pictures, that many images are added. Every image except the last gets
            // a 10dp bottom margin to space the column, and each image is 632dp wide with its
            // height wrapping the content.
            when (problem.answerPicture.size) {
                1 -> {
                    val myImageView = MyImageView(it.context)
                    it.addView(myImageView)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    // With one picture, only index 0 of the chosen list is read.
                    when (problem.showOldAnswerPicture) {
                        true -> myImageView.setPath(problem.oldAnswerPicture[0])
                        else -> myImageView.setPath(problem.answerPicture[0])
                    }
                }

                2 -> {
                    val myImageView = MyImageView(it.context)
                    val myImageView2 = MyImageView(it.context)
                    it.addView(myImageView)
                    it.addView(myImageView2)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView2.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    // With two pictures, indexes 0 and 1 are read from the list chosen by the
                    // show-old flag.
                    when (problem.showOldAnswerPicture) {
                        true -> {
                            myImageView.setPath(problem.oldAnswerPicture[0])
                            myImageView2.setPath(problem.oldAnswerPicture[1])
                        }

                        else -> {
                            myImageView.setPath(problem.answerPicture[0])
                            myImageView2.setPath(problem.answerPicture[1])
                        }
                    }
                }

                3 -> {
                    val myImageView = MyImageView(it.context)
                    val myImageView2 = MyImageView(it.context)
                    val myImageView3 = MyImageView(it.context)
                    it.addView(myImageView)
                    it.addView(myImageView2)
                    it.addView(myImageView3)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView2.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView3.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    // With three pictures, indexes 0 to 2 are read from the list chosen by the
                    // show-old flag.
                    when (problem.showOldAnswerPicture) {
                        true -> {
                            myImageView.setPath(problem.oldAnswerPicture[0])
                            myImageView2.setPath(problem.oldAnswerPicture[1])
                            myImageView3.setPath(problem.oldAnswerPicture[2])
                        }

                        else -> {
                            myImageView.setPath(problem.answerPicture[0])
                            myImageView2.setPath(problem.answerPicture[1])
                            myImageView3.setPath(problem.answerPicture[2])
                        }
                    }
                }

                else -> {
                    // Any other count, including 0, shows the add-picture icon. The box is 632 by
                    // 122dp with padding of 212dp on the left and right and 35dp on top and
                    // bottom, which leaves the icon 208 by 52dp of space.
                    val imageView = AppCompatImageView(it.context).apply {
                        setImageResource(R.drawable.ic_core_problem_pztj)
                        updatePadding(212.dp, 35.dp, 212.dp, 35.dp)
                        background = RoundRectDrawable(0xFFDAE8FF.toInt(), 8f.dp)
                    }
                    it.addView(imageView)
                    imageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = 122.dp
                        }
                    }
                }
            }
            (it[0] as? AppCompatTextView)?.also {
                when {
                    // The text is set after the images are added. A blank answer, meaning empty or
                    // whitespace only, keeps the placeholder; anything else is rendered as HTML
                    // through setHtml.
                    problem.answer.isBlank() -> it.text = "输入参考答案..."
                    else -> it.setHtml(problem.answer)
                }
            }
        }
    }

    /**
     * Performs the same rebuild as refreshAnswer, but for the remark container, using the remark
     * text and its own placeholder. Here the image count comes from oldRemarkPicture.size, and
     * showOldRemarkPicture chooses whether the paths come from oldRemarkPicture or remarkPicture.
     */
    private fun refreshRemark() {
        val problem = model.problems[model.selectedIndex]
        (viewBinding.label.remark[1] as? LinearLayoutCompat)?.let {
            it.removeAllViewsInLayout()
            val textView = AppCompatTextView(it.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                setTextColor(0xFF666666.toInt())
                updatePadding(10.dp, 10.dp, 10.dp, 10.dp)
                background = RoundRectDrawable(0xFFE9E9E9.toInt(), 8f.dp)
                text = "输入备注..."
            }
            it.addView(textView)
            textView.layoutParams.apply {
                if (this is LinearLayoutCompat.LayoutParams) {
                    width = 632.dp
                    height = 122.dp
                    bottomMargin = 18.dp
                }
            }
            // The switch uses the size of the old list. For example, two entries in
            // oldRemarkPicture produce two images, filled from whichever list showOldRemarkPicture
            // selects.
            when (problem.oldRemarkPicture.size) {
                1 -> {
                    val myImageView = MyImageView(it.context)
                    it.addView(myImageView)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    when (problem.showOldRemarkPicture) {
                        true -> myImageView.setPath(problem.oldRemarkPicture[0])
                        else -> myImageView.setPath(problem.remarkPicture[0])
                    }
                }

                2 -> {
                    val myImageView = MyImageView(it.context)
                    val myImageView2 = MyImageView(it.context)
                    it.addView(myImageView)
                    it.addView(myImageView2)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView2.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    when (problem.showOldRemarkPicture) {
                        true -> {
                            myImageView.setPath(problem.oldRemarkPicture[0])
                            myImageView2.setPath(problem.oldRemarkPicture[1])
                        }

                        else -> {
                            myImageView.setPath(problem.remarkPicture[0])
                            myImageView2.setPath(problem.remarkPicture[1])
                        }
                    }
                }

                3 -> {
                    val myImageView = MyImageView(it.context)
                    val myImageView2 = MyImageView(it.context)
                    val myImageView3 = MyImageView(it.context)
                    it.addView(myImageView)
                    it.addView(myImageView2)
                    it.addView(myImageView3)
                    myImageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView2.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomMargin = 10.dp
                        }
                    }
                    myImageView3.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    when (problem.showOldRemarkPicture) {
                        true -> {
                            myImageView.setPath(problem.oldRemarkPicture[0])
                            myImageView2.setPath(problem.oldRemarkPicture[1])
                            myImageView3.setPath(problem.oldRemarkPicture[2])
                        }

                        else -> {
                            myImageView.setPath(problem.remarkPicture[0])
                            myImageView2.setPath(problem.remarkPicture[1])
                            myImageView3.setPath(problem.remarkPicture[2])
                        }
                    }
                }

                else -> {
                    // For zero or more than three old remark pictures, the same add-picture box as
                    // in the answer section is shown.
                    val imageView = AppCompatImageView(it.context).apply {
                        setImageResource(R.drawable.ic_core_problem_pztj)
                        updatePadding(212.dp, 35.dp, 212.dp, 35.dp)
                        background = RoundRectDrawable(0xFFDAE8FF.toInt(), 8f.dp)
                    }
                    it.addView(imageView)
                    imageView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = 122.dp
                        }
                    }
                }
            }
            (it[0] as? AppCompatTextView)?.also {
                when {
                    // A blank remark keeps the placeholder; any other remark is rendered as HTML.
                    problem.remark.isBlank() -> it.text = "输入备注..."
                    else -> it.setHtml(problem.remark)
                }
            }
        }
    }

    /**
     * Restyles the three stem tabs from their isSelected flags, then moves the selection in
     * model.problems to index. Callers set the flags before calling; this method only reads them,
     * except that an index of 2 or more first clears all three.
     */
    private fun refreshLabel(index: Int) {
        when {
            index > 1 -> {
                viewBinding.problem.apply {
                    writeLabel.isSelected = false
                    sourceLabel.isSelected = false
                    identifyLabel.isSelected = false
                }
            }
        }
        // All three tabs are first reset to grey text with no background. Then only the tabs whose
        // isSelected is true get painted, so a previously highlighted tab never keeps its fill.
        viewBinding.problem.apply {
            writeLabel.setTextColor(0xFF666666.toInt())
            writeLabel.background = null
            sourceLabel.setTextColor(0xFF666666.toInt())
            sourceLabel.background = null
            identifyLabel.setTextColor(0xFF666666.toInt())
            identifyLabel.background = null
        }
        // A selected tab gets white text (-1 is 0xFFFFFFFF) on a blue fill. The write tab's radius
        // array has 10dp in its first two and last two entries and zero in the middle four.
        if (viewBinding.problem.writeLabel.isSelected) {
            viewBinding.problem.writeLabel.setTextColor(-1)
            viewBinding.problem.writeLabel.background = RoundRectDrawable(
                0xFF0360FD.toInt(),
                floatArrayOf(
                    10f.dp,
                    10f.dp,
                    0f,
                    0f,
                    0f,
                    0f,
                    10f.dp,
                    10f.dp
                )
            )
        }
        // The source tab's eight radius values are all zero, so its fill has square corners.
        if (viewBinding.problem.sourceLabel.isSelected) {
            viewBinding.problem.sourceLabel.setTextColor(-1)
            viewBinding.problem.sourceLabel.background = RoundRectDrawable(
                0xFF0360FD.toInt(),
                floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
        }
        // The identify tab's 10dp radii sit in entries 2 through 5, exactly the entries that are
        // zero for the write tab.
        if (viewBinding.problem.identifyLabel.isSelected) {
            viewBinding.problem.identifyLabel.setTextColor(-1)
            viewBinding.problem.identifyLabel.background = RoundRectDrawable(
                0xFF0360FD.toInt(),
                floatArrayOf(
                    0f,
                    0f,
                    10f.dp,
                    10f.dp,
                    10f.dp,
                    10f.dp,
                    0f,
                    0f
                )
            )
        }
        // The old entry is unmarked before selectedIndex changes, so at most one Problem3 has
        // selected set. For example, moving from index 1 to index 0 clears problems[1].selected
        // and then sets problems[0].selected.
        model.problems[model.selectedIndex].selected = false
        model.selectedIndex = index
        model.problems[model.selectedIndex].selected = true
        // The stem is re-rendered for the newly selected entry.
        refreshSource()
    }

    /**
     * Applies a label config to the four optional label rows. Entries 0 to 3 of contents are used
     * directly as View visibility values for knowledge, reason, topic type and custom. Each entry
     * must therefore be 0, 4 or 8, and the list needs at least four items.
     */
    private fun refresh(config: LabelConfig) {
        val list = config.contents
        viewBinding.label.apply {
            knowledge.visibility = list[0]
            reason.visibility = list[1]
            topicType.visibility = list[2]
            custom.visibility = list[3]
        }
    }

    /**
     * Renders the stem of the selected problem for the active tab. The write tab shows
     * problemPicture, the source tab shows oldProblemPicture, and the identify tab shows the
     * problem string as structured content or HTML. It is public, and is also called after
     * rotations, captured pictures, tab changes and initContent.
     */
    fun refreshProblem() {
        when {
            viewBinding.problem.writeLabel.isSelected -> {
                // Slot visibility is set first, from problemPicture's count; the slots are then
                // filled with paths.
                refreshContentPicture()
                val problem = model.problems[model.selectedIndex]
                // An empty list leaves the slots unfilled. The else branch covers three or more
                // pictures and fills only the first three slots.
                when (problem.problemPicture.size) {
                    0 -> {
                    }

                    1 -> {
                        viewBinding.problem.picture.apply {
                            picture.setPath(problem.problemPicture[0])
                        }
                    }

                    2 -> {
                        viewBinding.problem.apply {
                            picture.apply {
                                picture.setPath(problem.problemPicture[0])
                            }
                            picture2.apply {
                                picture.setPath(problem.problemPicture[1])
                            }
                        }
                    }

                    else -> {
                        viewBinding.problem.apply {
                            picture.apply {
                                picture.setPath(problem.problemPicture[0])
                            }
                            picture2.apply {
                                picture.setPath(problem.problemPicture[1])
                            }
                            picture3.apply {
                                picture.setPath(problem.problemPicture[2])
                            }
                        }
                    }
                }
            }

            viewBinding.problem.sourceLabel.isSelected -> {
                // The source tab uses the same visibility step, which is based on problemPicture's
                // count, before filling the slots from oldProblemPicture.
                refreshContentPicture()
                val problem = model.problems[model.selectedIndex]
                // Slots are filled by oldProblemPicture's own count. A count of 0 fills nothing,
                // and three or more fill the three slots.
                when (problem.oldProblemPicture.size) {
                    0 -> {
                    }

                    1 -> {
                        viewBinding.problem.picture.apply {
                            picture.setPath(problem.oldProblemPicture[0])
                        }
                    }

                    2 -> {
                        viewBinding.problem.apply {
                            picture.apply {
                                picture.setPath(problem.oldProblemPicture[0])
                            }
                            picture2.apply {
                                picture.setPath(problem.oldProblemPicture[1])
                            }
                        }
                    }

                    else -> {
                        viewBinding.problem.apply {
                            picture.apply {
                                picture.setPath(problem.oldProblemPicture[0])
                            }
                            picture2.apply {
                                picture.setPath(problem.oldProblemPicture[1])
                            }
                            picture3.apply {
                                picture.setPath(problem.oldProblemPicture[2])
                            }
                        }
                    }
                }
            }

            else -> {
                // In content mode, all three picture slots and the capture button are hidden
                // before the content view is chosen.
                viewBinding.problem.apply {
                    picture.visibility = View.GONE
                    picture2.visibility = View.GONE
                    picture3.visibility = View.GONE
                    capture.visibility = View.GONE
                }
                try {
                    viewBinding.problem.apply {
                        text.visibility = View.GONE
                        // The structured view is made visible before parsing. If Gson or setting info
                        // throws, the catch block below swaps the visibility back to the text
                        // view.
                        problem.visibility = View.VISIBLE
                        // The selected entry's problem string is parsed by Gson into
                        // ProblemContentView_Problem and handed to the structured view.
                        problem.info = (
                            GsonUtils.fromJson(
                                model.problems[model.selectedIndex].problem,
                                object : TypeToken<ProblemContentView_Problem>() {}.type
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Content that is not structured JSON is shown as HTML text
                    viewBinding.problem.apply {
                        problem.visibility = View.GONE
                        text.visibility = View.VISIBLE
                        // In the fallback, the same raw string is rendered as HTML in the plain
                        // text view.
                        text.setHtml(model.problems[model.selectedIndex].problem)
                    }
                }
            }
        }
    }

    /**
     * Hands the fragment-scoped model to BaseFragment2 as its CoreModel.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }

    /**
     * Created on first use in onViewCreated. Each label adapter receives its labelModel list and a
     * listener that holds this fragment. The result handlers below change a list and then set the
     * matching Success LiveData, whose observer redraws the adapter.
     */
    private val subjectAdapter by lazy {
        LabelAdapter3(
            labelModel.subject,
            ProblemNormalFragmentSubjectListener(this)
        )
    }
    /**
     * Source label adapter, redrawn by sourceSuccess and changed by sourceResult.
     */
    private val sourceAdapter by lazy {
        LabelAdapter3(
            labelModel.source,
            SourceLabelListener(this)
        )
    }
    /**
     * Mastery label adapter, redrawn by masterySuccess.
     */
    private val masteryAdapter by lazy {
        LabelAdapter3(
            labelModel.mastery,
            MasteryLabelListener(this)
        )
    }
    /**
     * Knowledge label adapter. knowledgeResult inserts new entries at the front of its list.
     */
    private val knowledgeAdapter by lazy {
        LabelAdapter3(
            labelModel.knowledge,
            KnowledgeLabelListener(this)
        )
    }
    /**
     * Reason label adapter, redrawn by reasonSuccess.
     */
    private val reasonAdapter by lazy {
        LabelAdapter3(
            labelModel.reason,
            ReasonLabelListener(this)
        )
    }
    /**
     * Topic-type label adapter, redrawn by topicTypeSuccess.
     */
    private val topicTypeAdapter by lazy {
        LabelAdapter3(
            labelModel.topicType,
            ProblemNormalFragmentTopicTypeListener(this)
        )
    }
    /**
     * Custom label adapter. Its Success observer is also the one that hides the loading indicator.
     */
    private val customAdapter by lazy {
        LabelAdapter3(
            labelModel.custom,
            CustomLabelListener(this)
        )
    }

    /**
     * Sets up the screen in a fixed order: label lists, click handlers, LiveData observers, result
     * launchers, tab and picture listeners, and finally initContent. initContent depends on all
     * the earlier steps, including the tab listeners it triggers and the launchers the views may
     * use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewBinding.label.subject[1] as? RecyclerView)?.apply {
            // Child 1 of each label row is expected to be a RecyclerView; a row whose child is not
            // one is skipped by the safe cast. FlexboxLayoutManager lets the label items wrap
            // across lines.
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = subjectAdapter
        }

        (viewBinding.label.source[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = sourceAdapter
        }

        (viewBinding.label.mastery[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = masteryAdapter
        }

        (viewBinding.label.knowledge[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = knowledgeAdapter
        }

        (viewBinding.label.reason[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = reasonAdapter
        }

        (viewBinding.label.topicType[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = topicTypeAdapter
        }

        (viewBinding.label.custom[1] as? RecyclerView)?.apply {
            layoutManager = FlexboxLayoutManager(requireActivity())
            adapter = customAdapter
        }

        // The video icon looks up the current stem title through searchPicDetail.
        viewBinding.ivViewVideo.setOnClickListener {
            searchPicDetail()
        }

        (viewBinding.label.answer[1] as? LinearLayoutCompat)?.setOnClickListener {
            // Tapping the answer area opens SupplementActivity with the selected entry's answer
            // text, show-old flag, paths, pictures and degrees. The edited values come back
            // through answerResult.
            val info = model.problems[model.selectedIndex]
            answerResult.launch(
                SupplementActivity.getIntent(
                    requireActivity(),
                    "答案",
                    info.showOldAnswerPicture,
                    info.oldAnswerPath,
                    info.answerPath,
                    info.oldAnswerPicture,
                    info.answerPicture,
                    info.degreeAnswer,
                    info.answer
                )
            )
        }

        (viewBinding.label.remark[1] as? LinearLayoutCompat)?.setOnClickListener {
            // Tapping the remark area works the same way for the remark fields, and the result
            // comes back through noteResult.
            val info = model.problems[model.selectedIndex]
            noteResult.launch(
                SupplementActivity.getIntent(
                    requireActivity(),
                    "备注",
                    info.showOldRemarkPicture,
                    info.oldRemarkPath,
                    info.remarkPath,
                    info.oldRemarkPicture,
                    info.remarkPicture,
                    info.degreeRemark,
                    info.remark
                )
            )
        }

        // Each Success observer redraws only its own adapter. The value itself is ignored; the
        // emission alone triggers the redraw.
        labelModel.subjectSuccess.observe(this) {
            subjectAdapter.notifyDataSetChanged()
        }

        labelModel.sourceSuccess.observe(this) {
            sourceAdapter.notifyDataSetChanged()
        }

        labelModel.masterySuccess.observe(this) {
            masteryAdapter.notifyDataSetChanged()
        }

        labelModel.knowledgeSuccess.observe(this) {
            knowledgeAdapter.notifyDataSetChanged()
        }

        labelModel.reasonSuccess.observe(this) {
            reasonAdapter.notifyDataSetChanged()
        }

        labelModel.topicTypeSuccess.observe(this) {
            topicTypeAdapter.notifyDataSetChanged()
        }

        labelModel.customSuccess.observe(this) {
            customAdapter.notifyDataSetChanged()
            // Only the arrival of the custom list hides the loading indicator; the other six lists
            // do not.
            hideLoading()
        }

        // Fires when save()'s picture uploads set uploadContent. Inside the apply block, the
        // unqualified answer, remark and show-old flags are read from labelModel.problem, the apply
        // receiver, and not from model.problems. The tab flags are read from the views at the moment the upload
        // fires.
        labelModel.uploadContent.observe(viewLifecycleOwner) {
            labelModel.problem.apply {
                // The grade id falls back to the user's selected grade and then to an empty
                // string. The subject id prefers the parent's value and falls back to
                // labelModel's.
                labelModel.updateProblem(
                    UpdateProblem(
                        parentModel.gradeId.ifEmpty { userGradeSelected?.id ?: "" },
                        parentModel.stemId,
                        problem,
                        labelModel.contentPicture,
                        labelModel.contentWidth,
                        labelModel.contentHeight,
                        labelModel.oldContentPicture,
                        labelModel.oldContentWidth,
                        labelModel.oldContentHeight,
                        when (viewBinding.problem.sourceLabel.isSelected) {
                            // The request encodes flags as 1 for true and 2 for false. This flag
                            // is 1 only while the source tab is selected.
                            true -> 1
                            else -> 2
                        },
                        answer,
                        labelModel.answerPicture,
                        labelModel.answerWidth,
                        labelModel.answerHeight,
                        labelModel.oldAnswerPicture,
                        labelModel.oldAnswerWidth,
                        labelModel.oldAnswerHeight,
                        when (showOldAnswerPicture) {
                            // The answer show-old flag becomes 1 when showOldAnswerPicture is
                            // true, and 2 otherwise.
                            true -> 1
                            else -> 2
                        },
                        remark,
                        labelModel.remarkPicture,
                        labelModel.remarkWidth,
                        labelModel.remarkHeight,
                        labelModel.oldRemarkPicture,
                        labelModel.oldRemarkWidth,
                        labelModel.oldRemarkHeight,
                        when (showOldRemarkPicture) {
                            // The remark show-old flag becomes 1 when showOldRemarkPicture is
                            // true, and 2 otherwise.
                            true -> 1
                            else -> 2
                        },
                        parentModel.subjectId.ifEmpty { labelModel.subjectId },
                        labelModel.sourceId,
                        labelModel.masteryId,
                        labelModel.knowledgeId,
                        labelModel.reasonId,
                        labelModel.topicTypeId,
                        labelModel.customId,
                        when {
                            // The last flag is 1 when either picture tab, source or write, is
                            // active, and 2 when the identify tab is active.
                            viewBinding.problem.sourceLabel.isSelected || viewBinding.problem.writeLabel.isSelected -> 1
                            else -> 2
                        }
                    )
                )
            }
        }

        // A successful save closes the screen through the host activity's back handling. Nothing
        // happens if mActivity is null.
        labelModel.addSuccess.observe(viewLifecycleOwner) {
            mActivity?.onBackPressed()
        }

        // A config is applied only when the result carries data and a "config" extra; a result
        // without data changes nothing. The four optional ids are then reloaded from the stored
        // camera label choices, so ids picked earlier on this screen are replaced before the rows
        // are shown or hidden.
        configResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.also {
                it.getParcelableExtra<LabelConfig>("config")?.also {
                    labelModel.labelConfig = it
                    labelModel.knowledgeId = labelCameraKnowledge?.id ?: ""
                    labelModel.reasonId = labelCameraReason?.id ?: ""
                    labelModel.topicTypeId = labelCameraTopicType?.id ?: ""
                    labelModel.customId = labelCameraCustom?.id ?: ""
                    refresh(it)
                }
            }
        }

        // Ignores any result whose id equals the current subjectId, including a missing id when
        // subjectId is already empty. Otherwise it stores the id and name, selects the matching
        // list item, and inserts a new selected Content at the front if no item matched.
        subjectResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val id = it.data?.getStringExtra("id") ?: ""
            val des = it.data?.getStringExtra("des") ?: ""
            when {
                id != labelModel.subjectId -> {
                    labelModel.subjectId = id
                    labelModel.subjectName = des
                    var flag = true
                    // Every item is visited, so all other items are deselected whether or not a
                    // match is found.
                    for (item in labelModel.subject) {
                        when {
                            id == item.id -> {
                                item.selected = true
                                flag = false
                            }

                            else -> {
                                item.selected = false
                            }
                        }
                    }
                    when {
                        flag -> {
                            // The list keeps its size. For example, with five entries, index 3 is
                            // removed, the final entry stays last, and the new subject becomes
                            // index 0. A one-entry list only gains the new subject at the front.
                            if (labelModel.subject.size > 1) labelModel.subject.removeAt(labelModel.subject.size - 2)
                            labelModel.subject.add(
                                0,
                                Content(id, 0, des, null, false, true)
                            )
                        }
                    }
                    // Setting value directly needs the main thread, which result callbacks run on.
                    // The observer then redraws subjectAdapter, and checkLabel runs after the
                    // subject change.
                    labelModel.subjectSuccess.value = true
                    labelModel.checkLabel()
                }
            }
        }

        // Same match-or-insert steps as subjectResult for the source list. It stores no name and
        // does not call checkLabel.
        sourceResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val id = it.data?.getStringExtra("id") ?: ""
            val des = it.data?.getStringExtra("des") ?: ""
            when {
                id != labelModel.sourceId -> {
                    labelModel.sourceId = id
                    var flag = true
                    for (item in labelModel.source) {
                        when {
                            id == item.id -> {
                                item.selected = true
                                flag = false
                            }

                            else -> {
                                item.selected = false
                            }
                        }
                    }
                    when {
                        flag -> {
                            // Same size-preserving swap as for subjects: the entry before last is
                            // dropped and the new source goes to the front.
                            if (labelModel.source.size > 1) labelModel.source.removeAt(labelModel.source.size - 2)
                            labelModel.source.add(
                                0,
                                Content(id, 0, des, null, false, true)
                            )
                        }
                    }
                    labelModel.sourceSuccess.value = true
                }
            }
        }

        // Stores the id and secId, then always inserts the new knowledge entry at the front
        // without looking for an existing match. The entry before last is removed only when the
        // list has more than one entry, so a list with zero or one entry grows by one.
        knowledgeResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val id = it.data?.getStringExtra("id") ?: ""
            val secId = it.data?.getStringExtra("secId") ?: ""
            val des = it.data?.getStringExtra("des") ?: ""
            when {
                id != labelModel.knowledgeId -> {
                    labelModel.knowledgeId = id
                    labelModel.knowledgeSecId = secId
                    when {
                        labelModel.knowledge.size > 1 -> {
                            labelModel.knowledge.removeAt(labelModel.knowledge.size - 2)
                        }
                    }
                    labelModel.knowledge.add(
                        0,
                        Content(id, 0, des, null, false, true)
                    )
                    labelModel.knowledgeSuccess.value = true
                }
            }
        }

        // The reason and custom edit screens return nothing that is read here; any return,
        // including a cancel, re-runs checkLabel.
        reasonUpdateResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            labelModel.checkLabel()
        }
        customUpdateResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            labelModel.checkLabel()
        }
        // When the result has data, every answer field of the selected entry is overwritten from
        // the extras. Missing lists become empty lists and a missing showOld becomes true. The
        // answer container is then rebuilt with the same layout rules as refreshAnswer.
        answerResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.also {
                val problem = model.problems[model.selectedIndex]
                problem.answer = it.getStringExtra("content") ?: ""
                problem.showOldAnswerPicture = it.getBooleanExtra("showOld", true)
                problem.oldAnswerPath = it.getStringArrayListExtra("oldPath") ?: ArrayList()
                problem.answerPath = it.getStringArrayListExtra("path") ?: ArrayList()
                problem.oldAnswerPicture = it.getStringArrayListExtra("oldPicture") ?: ArrayList()
                problem.answerPicture = it.getStringArrayListExtra("picture") ?: ArrayList()
                // The degree list holds integers from the extras and replaces the entry's
                // degreeAnswer as a whole.
                problem.degreeAnswer = it.getIntegerArrayListExtra("degree") ?: ArrayList()
                (viewBinding.label.answer[1] as? LinearLayoutCompat)?.let {
                    it.removeAllViewsInLayout()
                    val textView = AppCompatTextView(it.context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                        setTextColor(0xFF666666.toInt())
                        updatePadding(10.dp, 10.dp, 10.dp, 10.dp)
                        background = RoundRectDrawable(0xFFE9E9E9.toInt(), 8f.dp)
                        text = "输入参考答案..."
                    }
                    it.addView(textView)
                    textView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = 122.dp
                            bottomMargin = 18.dp
                        }
                    }
                    when (problem.answerPicture.size) {
                        1 -> {
                            val myImageView = MyImageView(it.context)
                            it.addView(myImageView)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldAnswerPicture) {
                                true -> myImageView.setPath(problem.oldAnswerPicture[0])
                                else -> myImageView.setPath(problem.answerPicture[0])
                            }
                        }

                        2 -> {
                            val myImageView = MyImageView(it.context)
                            val myImageView2 = MyImageView(it.context)
                            it.addView(myImageView)
                            it.addView(myImageView2)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView2.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldAnswerPicture) {
                                true -> {
                                    myImageView.setPath(problem.oldAnswerPicture[0])
                                    myImageView2.setPath(problem.oldAnswerPicture[1])
                                }

                                else -> {
                                    myImageView.setPath(problem.answerPicture[0])
                                    myImageView2.setPath(problem.answerPicture[1])
                                }
                            }
                        }

                        3 -> {
                            val myImageView = MyImageView(it.context)
                            val myImageView2 = MyImageView(it.context)
                            val myImageView3 = MyImageView(it.context)
                            it.addView(myImageView)
                            it.addView(myImageView2)
                            it.addView(myImageView3)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView2.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView3.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldAnswerPicture) {
                                true -> {
                                    myImageView.setPath(problem.oldAnswerPicture[0])
                                    myImageView2.setPath(problem.oldAnswerPicture[1])
                                    myImageView3.setPath(problem.oldAnswerPicture[2])
                                }

                                else -> {
                                    myImageView.setPath(problem.answerPicture[0])
                                    myImageView2.setPath(problem.answerPicture[1])
                                    myImageView3.setPath(problem.answerPicture[2])
                                }
                            }
                        }

                        else -> {
                            val imageView = AppCompatImageView(it.context).apply {
                                setImageResource(R.drawable.ic_core_problem_pztj)
                                updatePadding(212.dp, 35.dp, 212.dp, 35.dp)
                                background = RoundRectDrawable(0xFFDAE8FF.toInt(), 8f.dp)
                            }
                            it.addView(imageView)
                            imageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = 122.dp
                                }
                            }
                        }
                    }
                    (it[0] as? AppCompatTextView)?.also {
                        when {
                            problem.answer.isBlank() -> it.text = "输入参考答案..."
                            else -> it.setHtml(problem.answer)
                        }
                    }
                }
            }
        }

        // Does the same for the remark fields of the selected entry. The container is then rebuilt
        // as refreshRemark does, with the image count taken from oldRemarkPicture.size.
        noteResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.also {
                val problem = model.problems[model.selectedIndex]
                problem.remark = it.getStringExtra("content") ?: ""
                problem.showOldRemarkPicture = it.getBooleanExtra("showOld", true)
                problem.oldRemarkPath = it.getStringArrayListExtra("oldPath") ?: ArrayList()
                problem.remarkPath = it.getStringArrayListExtra("path") ?: ArrayList()
                problem.oldRemarkPicture = it.getStringArrayListExtra("oldPicture") ?: ArrayList()
                problem.remarkPicture = it.getStringArrayListExtra("picture") ?: ArrayList()
                problem.degreeRemark = it.getIntegerArrayListExtra("degree") ?: ArrayList()
                (viewBinding.label.remark[1] as? LinearLayoutCompat)?.let {
                    it.removeAllViewsInLayout()
                    val textView = AppCompatTextView(it.context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                        setTextColor(0xFF666666.toInt())
                        updatePadding(10.dp, 10.dp, 10.dp, 10.dp)
                        background = RoundRectDrawable(0xFFE9E9E9.toInt(), 8f.dp)
                        text = "输入备注..."
                    }
                    it.addView(textView)
                    textView.layoutParams.apply {
                        if (this is LinearLayoutCompat.LayoutParams) {
                            width = 632.dp
                            height = 122.dp
                            bottomMargin = 18.dp
                        }
                    }
                    when (problem.oldRemarkPicture.size) {
                        1 -> {
                            val myImageView = MyImageView(it.context)
                            it.addView(myImageView)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldRemarkPicture) {
                                true -> myImageView.setPath(problem.oldRemarkPicture[0])
                                else -> myImageView.setPath(problem.remarkPicture[0])
                            }
                        }

                        2 -> {
                            val myImageView = MyImageView(it.context)
                            val myImageView2 = MyImageView(it.context)
                            it.addView(myImageView)
                            it.addView(myImageView2)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView2.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldRemarkPicture) {
                                true -> {
                                    myImageView.setPath(problem.oldRemarkPicture[0])
                                    myImageView2.setPath(problem.oldRemarkPicture[1])
                                }

                                else -> {
                                    myImageView.setPath(problem.remarkPicture[0])
                                    myImageView2.setPath(problem.remarkPicture[1])
                                }
                            }
                        }

                        3 -> {
                            val myImageView = MyImageView(it.context)
                            val myImageView2 = MyImageView(it.context)
                            val myImageView3 = MyImageView(it.context)
                            it.addView(myImageView)
                            it.addView(myImageView2)
                            it.addView(myImageView3)
                            myImageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView2.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    bottomMargin = 10.dp
                                }
                            }
                            myImageView3.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            when (problem.showOldRemarkPicture) {
                                true -> {
                                    myImageView.setPath(problem.oldRemarkPicture[0])
                                    myImageView2.setPath(problem.oldRemarkPicture[1])
                                    myImageView3.setPath(problem.oldRemarkPicture[2])
                                }

                                else -> {
                                    myImageView.setPath(problem.remarkPicture[0])
                                    myImageView2.setPath(problem.remarkPicture[1])
                                    myImageView3.setPath(problem.remarkPicture[2])
                                }
                            }
                        }

                        else -> {
                            val imageView = AppCompatImageView(it.context).apply {
                                setImageResource(R.drawable.ic_core_problem_pztj)
                                updatePadding(212.dp, 35.dp, 212.dp, 35.dp)
                                background = RoundRectDrawable(0xFFDAE8FF.toInt(), 8f.dp)
                            }
                            it.addView(imageView)
                            imageView.layoutParams.apply {
                                if (this is LinearLayoutCompat.LayoutParams) {
                                    width = 632.dp
                                    height = 122.dp
                                }
                            }
                        }
                    }
                    (it[0] as? AppCompatTextView)?.also {
                        when {
                            problem.remark.isBlank() -> it.text = "输入备注..."
                            else -> it.setHtml(problem.remark)
                        }
                    }
                }
            }
        }

        // Redraws only while rotateCan is true, and clears the flag before redrawing. Each time
        // the model sets rotateCan, at most one redraw follows, however many rotate emissions
        // arrive.
        model.rotate.observe(this) {
            when {
                model.rotateCan -> {
                    model.rotateCan = false
                    refreshProblem()
                }
            }
        }

        // Each tab click makes its own tab the only selected one and then calls refreshLabel(0).
        // That restyles the tabs, moves the selection to model.problems[0] and re-renders the
        // stem.
        viewBinding.problem.apply {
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
        }

        // Slots 0, 1 and 2 are wired to picture, picture2 and picture3, matching the indexes
        // refreshProblem uses to fill them.
        setProblemPictureListener(viewBinding.problem.picture, 0)
        setProblemPictureListener(viewBinding.problem.picture2, 1)
        setProblemPictureListener(viewBinding.problem.picture3, 2)

        // Opens the camera only while the selected entry has fewer than three stem paths, matching
        // the three slots. The captured picture does not come back as an activity result; onResume
        // reads it from getSupplementPath.
        viewBinding.problem.capture.setOnClickListener {
            when {
                model.problems[model.selectedIndex].problemPath.size < 3 -> {
                    startActivity(
                        Intent(
                            mActivity,
                            CameraActivity::class.java
                        ).putExtra("switch", false)
                            .putExtra("mode", 0)
                            .putExtra("sign", "problem")
                    )
                }

                else -> {
                    ToasterUtilsI.warning("原题图片暂时最多只支持三张")
                }
            }
        }

        // The config screen receives the current labelConfig, and its reply is handled by
        // configResult.
        viewBinding.label.config.setOnClickListener {
            configResult.launch(
                Intent(
                    requireActivity(),
                    ConfigActivity::class.java
                ).putExtra("config", labelModel.labelConfig)
            )
        }

        // Runs last, because it clicks tabs whose listeners were only just attached and reads
        // state that the earlier setup prepared.
        initContent()
    }

    /**
     * Does nothing when the problem or its stem title is null. Otherwise it passes the title and
     * the host activity to ZSDDetailActivity.loadBaiduUrl.
     */
    private fun searchPicDetail() {
        parentModel.problem.value?.also {
            it.stemTitle?.also {
                ZSDDetailActivity.loadBaiduUrl(mActivity, it)
            }
        }
    }

    /**
     * Waits time milliseconds on the IO dispatcher, then hands the selected entry to labelModel and
     * starts its picture uploads on the main thread; their chain ends by setting uploadContent, and
     * the uploadContent observer then builds and sends the request. The default of 0 starts
     * without waiting.
     */
    fun save(time: Long = 0) {
        GlobalScope.launch(Dispatchers.IO) {
            delay(time)
            labelModel.problem = model.problems[model.selectedIndex]
            launch(Dispatchers.Main) { labelModel.uploadContent() }
        }
    }

    /**
     * Runs each time the fragment resumes, including the return from CameraActivity. A non-empty
     * stored supplement path is appended to the selected entry's stem lists.
     */
    override fun onResume() {
        super.onResume()
        // A captured picture arrives as "oldPath,path"
        supplementPath.takeIf { it.isNotEmpty() }?.run {
            // Index 0 of the split goes to the old lists and index 1 to the new ones, and a 0
            // degree entry is added so degree keeps one value per picture. For example,
            // "a.jpg,b.jpg" adds b.jpg to problemPath and problemPicture, and a.jpg to
            // oldProblemPath and oldProblemPicture.
            val split = split(",")
            val index = model.selectedIndex
            val info = model.problems[index]
            info.apply {
                problemPath.add(split[1])
                problemPicture.add(split[1])
                oldProblemPath.add(split[0])
                oldProblemPicture.add(split[0])
                degree.add(0f)
            }
            refreshProblem()
        }
    }

    /**
     * All launchers are assigned with registerForActivityResult in onViewCreated, and reading one
     * before that throws UninitializedPropertyAccessException. The non-private ones can be
     * launched by other classes in the module.
     */
    private lateinit var configResult: ActivityResultLauncher<Intent>
    lateinit var subjectResult: ActivityResultLauncher<Intent>
    internal lateinit var sourceResult: ActivityResultLauncher<Intent>

    lateinit var knowledgeResult: ActivityResultLauncher<Intent>
    lateinit var reasonUpdateResult: ActivityResultLauncher<Intent>
    lateinit var customUpdateResult: ActivityResultLauncher<Intent>
    private lateinit var answerResult: ActivityResultLauncher<Intent>
    private lateinit var noteResult: ActivityResultLauncher<Intent>
}
