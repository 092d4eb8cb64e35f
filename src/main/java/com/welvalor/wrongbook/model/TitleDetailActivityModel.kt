/*
 * Holds the problems cut from a paper while they are labelled and saved. initSubject and
 * checkLabel fill the label rows for the current problem; checkLabel also loads the teacher's
 * class-circle papers. Saving walks the problems from problemIndex: for each, the colour and
 * binary pictures of the problem, answer and remark are uploaded in turn, then the problem is
 * added, and after the last one addSuccess is posted. rotate turns one picture of the current
 * problem by the given degrees; rotateRight and rotateLeft keep turning it one degree at a time
 * until their job is cancelled.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem2
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelSource
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.ClassLabel
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TitleDetailActivityModel(application: Application) : SourceModel(application) {

    val api: CoreApi by lazy(ApiFactory)

    /**
     * Must be assigned before initSubject, checkLabel, any upload step or rotate, since each of
     * them reads it; the upload chain reads its current problem, current answer and remark.
     */
    lateinit var problem: Problem2
    var problems = arrayListOf<Problem2>()
    var problemIndex = 0
    var mode = 0
    var screenOrientation = false
    var labelConfig: LabelConfig? = null

    /**
     * Filled by checkLabel's reason and custom callbacks with the id and name of each label group;
     * they stay empty until those callbacks run.
     */
    var reasonParentId = ""
    var reasonContentAlias = ""
    var customParentId = ""
    var customContentAlias = ""

    /**
     * Label rows are rebuilt in place rather than replaced, so any holder of these list references
     * sees the new entries; the matching flag below is posted after each rebuild.
     */
    val subject = arrayListOf<Content>()
    val source = arrayListOf<Content>()
    val mastery = arrayListOf<Content>()
    val knowledge = arrayListOf<Content>()
    val reason = arrayListOf<Content>()
    val topicType = arrayListOf<Content>()
    val custom = arrayListOf<Content>()

    val subjectSuccess = MutableLiveData<Boolean>()
    val sourceSuccess = MutableLiveData<Boolean>()
    val masterySuccess = MutableLiveData<Boolean>()
    val knowledgeSuccess = MutableLiveData<Boolean>()
    val reasonSuccess = MutableLiveData<Boolean>()
    val topicTypeSuccess = MutableLiveData<Boolean>()
    val customSuccess = MutableLiveData<Boolean>()
    val addSuccess = MutableLiveData<String>()

    /**
     * Class-circle papers of the user's classes; selectedPaper is the paper and selectedProblem
     * the question picked for the current problem, and classLabel signals the papers are loaded.
     */
    val circlePaper = arrayListOf<Content>()
    var selectedPaper: Content? = null
    var selectedProblem: Content? = null
    val classLabel = MutableLiveData<Boolean>()

    val rotate = MutableLiveData<Int>()
    var rotateCan = false
    var rotateRightLaunch: Job? = null
    var rotateLeftLaunch: Job? = null

    /**
     * Builds the subject row from the user's selected subjects plus the problem's own subject,
     * marking only the problem's subject. For example, selected A and B with the problem filed in
     * C gives A, B, C (marked), 更多. The knowledge row holds the saved camera knowledge only when
     * its id is non-empty and equals problem.knowledgeId, followed by 添加.
     */
    fun initSubject() {
        subject.clear()
        userSubject?.contents?.forEach {
            // The problem's subject is kept even when the user has not selected it, so the row
            // shows what the problem is filed under as long as userSubject lists that subject.
            if (it.isSelected || it.id == problem.subjectId)
                subject.add(Content(it.id, des = it.des, isSelected = it.id == problem.subjectId))
        }
        subject.add(Content("", des = "更多", isSelected = false))
        knowledge.clear()
        labelCameraKnowledge?.takeIf { it.id.isNotEmpty() && it.id == problem.knowledgeId }?.let {
            knowledge.add(Content(it.id, des = it.des, isSelected = true))
        }
        knowledge.add(Content("", des = "添加", isSelected = false))
        subjectSuccess.value = true
        knowledgeSuccess.value = true
    }

    /**
     * Hands getLabelBySubject five callbacks, which in argument order fill the source, mastery,
     * reason, custom and type rows. The source and mastery callbacks write the chosen id back into
     * problem. All five flags are posted only from the type callback. The class-circle request
     * starts at once and does not wait for the labels.
     */
    fun checkLabel() {
        getLabelBySubject(problem.subjectId, problem.subjectName, {
            // Source entries come from the cached labelSource, not from the callback's contents,
            // and nothing is built when that cache is null.
            labelSource?.let { initContent2(problem.sourceId, it.contents, source, "更多", it.contents.size) { problem.sourceId = id } }
        }, {
            initContent2(problem.masteryId, contents, mastery, "", 4) { problem.masteryId = id }
        }, {
            reasonParentId = id
            reasonContentAlias = name
            initContent(problem.reasonId, contents, reason, "添加", contents.size)
        }, {
            customParentId = id
            customContentAlias = name
            initContent(problem.customId, contents, custom, "添加", contents.size)
        }, {
            initContent(problem.typeId, contents, topicType, "", contents.size)
            sourceSuccess.value = true
            masterySuccess.value = true
            reasonSuccess.value = true
            topicTypeSuccess.value = true
            customSuccess.value = true
        })
        viewModelScope.launch {
            get({ fetchTeacherLabelSetting() }, { response: ClassLabel -> applyClassLabel(response) })
        }
    }

    /**
     * Children of the class label whose id is parentId, each with its own children.
     */
    fun getChild(parent: HashMap<String, ArrayList<ClassLabel.ClassLabelItem.Label>>, parentId: String): ArrayList<Content> {
        // Recurses through the map keyed by parent id. With {a: [b], b: [c]}, getChild(map, "a")
        // gives b holding c, and c holding an empty list.
        val list = arrayListOf<Content>()
        parent[parentId]?.forEach { label ->
            val id = label.id ?: ""
            list.add(Content(id, content = label.labelName.orEmpty(), child = getChild(parent, id)))
        }
        return list
    }

    fun addCustomLabel(text: String) {
        showLoading()
        viewModelScope.launch {
            get({ addCustomLabelCall(text) }, { addCustomLabelSuccess(it) }, { addCustomLabelError(it) })
        }
    }

    /**
     * On success the new reason goes first and selected, and the 添加 entry is dropped and re-added
     * around it: [r1, r2, 添加] becomes [new, r1, r2, 添加]. Errors go through addCustomLabelError,
     * which addCustomLabel also uses.
     */
    fun addReasonLabel(text: String) {
        showLoading()
        viewModelScope.launch {
            get({ addReasonLabelCall(text) }, {
                // Assumes the row ends with the 添加 entry; removing it first keeps that entry last
                // after the insert.
                reason.removeLast()
                reason.add(0, Content(it.id ?: "", content = it.content ?: "", selected = true, editable = false))
                reason.add(Content("", content = "添加", selected = false, editable = false))
                reasonSuccess.value = true
                hideLoading()
            }, { addCustomLabelError(it) })
        }
    }

    /**
     * Used as the error block of every save step; from an error no later step is started here, so
     * the remaining pictures and addProblem are not sent.
     */
    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    /**
     * The chain order is problem colour, problem binary, answer binary, answer colour, remark
     * binary, remark colour, then addProblem. Each stage hands index to its success handler. Once
     * index reaches the path count (at once for an empty list), the next stage starts from 0.
     */
    fun uploadColorProblem(index: Int = 0) {
        val content = problem.currentProblem()
        if (index >= content.colorPath.size) return uploadBinaryContent()
        viewModelScope.launch {
            get({ UploadColorProblemRequest(this@TitleDetailActivityModel, content, index)() },
                resultBlock = { UploadColorProblemSuccess(index, content, this@TitleDetailActivityModel)(it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadBinaryContent(index: Int = 0) {
        val content = problem.currentProblem()
        if (index >= content.binaryPath.size) return uploadBinaryAnswer()
        viewModelScope.launch {
            get({ uploadContentPicture(content, index) }, resultBlock = { handleContentUpload(content, index, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadBinaryAnswer(index: Int = 0) {
        val content = problem.currentAnswer()
        if (index >= content.binaryPath.size) return uploadColorAnswer()
        viewModelScope.launch {
            get({ uploadAnswerPicture(content, index) }, resultBlock = { handleAnswerUpload(content, index, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadColorAnswer(index: Int = 0) {
        val content = problem.currentAnswer()
        if (index >= content.colorPath.size) return uploadBinaryRemark()
        viewModelScope.launch {
            get({ uploadColorAnswerPicture(content, index) },
                resultBlock = { UploadColorAnswerSuccess(index, content, this@TitleDetailActivityModel)(it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadBinaryRemark(index: Int = 0) {
        val content = problem.remark
        if (index >= content.binaryPath.size) return uploadColorRemark()
        viewModelScope.launch {
            get({ uploadRemarkPicture(content, index) }, resultBlock = { handleRemarkUpload(content, index, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadColorRemark(index: Int = 0) {
        val content = problem.remark
        if (index >= content.colorPath.size) return addProblem()
        viewModelScope.launch {
            get({ UploadColorRemarkRequest(this@TitleDetailActivityModel, content, index)() },
                resultBlock = { UploadColorRemarkSuccess(index, content, this@TitleDetailActivityModel)(it) }, error = { uploadFailed(it.message) })
        }
    }

    /**
     * Sends the current problem and answer after their pictures; a failure hides loading and
     * toasts, like an upload failure.
     */
    fun addProblem() {
        viewModelScope.launch {
            get({ addProblemCall(problem.currentProblem(), problem.currentAnswer()) }, { addProblemSuccess(it) },
                { uploadFailed(it.message) })
        }
    }

    /**
     * Turns the colour and binary picture at index of the current problem by degree and then
     * posts rotate, which redraws the problem once rotateCan lets it.
     */
    fun rotate(index: Int, degree: Int): Job {
        // Read once before launching, so the files turned belong to the problem that is current at
        // the call.
        val content = problem.currentProblem()
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The same index is turned in both lists, keeping the colour and binary picture of
                // one part in step. A missing index or a file that does not decode is skipped.
                listOf(content.colorPath, content.binaryPath).forEach { paths ->
                    paths.getOrNull(index)?.let { path ->
                        BitmapFactory.decodeFile(path)?.let { bitmap ->
                            val matrix = Matrix().apply { postRotate(degree.toFloat()) }
                            // Rotating by 90 swaps the sides, so a 300×200 picture becomes
                            // 200×300; filter set to true smooths odd angles.
                            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                            // Overwrites the file at path, so the next step or redraw reads the
                            // turned picture.
                            ImageUtils.save(rotated, path, Bitmap.CompressFormat.JPEG, true)
                        }
                    }
                }
            }
            // Set after the IO block returns, so rotate is posted only once both files are
            // written.
            rotateCan = true
            rotate.value = degree
        }
    }

    fun rotateRight(index: Int) {
        // Cancels a running right loop first, so a new press never leaves two loops turning the
        // same way.
        rotateRightLaunch?.cancel()
        rotateRightLaunch = viewModelScope.launch {
            while (isActive) {
                rotateRightStep(index)
                delay(100)
            }
        }
    }

    fun rotateLeft(index: Int) {
        rotateLeftLaunch?.cancel()
        rotateLeftLaunch = viewModelScope.launch {
            while (isActive) {
                // join waits for both files to be rewritten before the pause, so steps never
                // overlap. Each step turns one degree left, giving at most ten degrees a second.
                rotate(index, -1).join()
                delay(100)
            }
        }
    }
}
