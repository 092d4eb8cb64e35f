/*
 * Holds the labels of one problem being edited and saves it. init fills the subject and knowledge
 * rows from the chosen ids; checkLabel loads the subject's label groups through the label
 * handlers, topic type last because it signals every row. uploadContent uploads the problem's
 * pictures in order (content, old content, answer, old answer, remark, old remark), each step
 * collecting the returned urls and sizes, and finally posts uploadContent so the screen sends
 * updateProblem. addSuccess tells the screen the problem was saved.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.LabelConfig
import com.welvalor.base.bean.Problem3
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.UpdateProblem
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

/**
 * The six upload methods form one chain: when a list runs out of pictures, the next list's upload
 * starts at index 0, and only the last one posts uploadContent.
 */
class ProblemLabelModel(application: Application) : SourceModel(application) {

    val api: CoreApi by lazy(ApiFactory)

    /**
     * This must be assigned before any upload method runs, or reading its picture lists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var problem: Problem3
    var labelConfig: LabelConfig? = null

    var subjectId = ""
    var subjectName = ""
    var sourceId = ""
    var masteryId = ""
    /**
     * An empty knowledgeId means init adds no chosen knowledge row, only the add entry.
     */
    var knowledgeId = ""
    var knowledgeName = ""
    var knowledgeSecId = ""
    var reasonId = ""
    var topicTypeId = ""
    var customId = ""

    var reasonParentId = ""
    var reasonContentAlias = ""
    var customParentId = ""
    var customContentAlias = ""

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

    var contentPicture = ""
    var contentWidth = ""
    var contentHeight = ""
    var oldContentPicture = ""
    var oldContentWidth = ""
    var oldContentHeight = ""
    var answerPicture = ""
    var answerWidth = ""
    var answerHeight = ""
    var oldAnswerPicture = ""
    var oldAnswerWidth = ""
    var oldAnswerHeight = ""
    var remarkPicture = ""
    var remarkWidth = ""
    var remarkHeight = ""
    var oldRemarkPicture = ""
    var oldRemarkWidth = ""
    var oldRemarkHeight = ""

    val uploadContent = MutableLiveData<Boolean>()

    /**
     * For example, stored subjects A (selected), B and C with subjectId B give rows A unselected,
     * B selected, then the more entry; C is left out because it is neither selected nor chosen.
     */
    fun init() {
        subject.clear()
        userSubject?.contents?.forEach {
            if (it.isSelected || it.id == subjectId)
                subject.add(Content(it.id, des = it.des, isSelected = it.id == subjectId))
        }
        // The empty id marks this entry as the one that opens more subjects, so it can never match
        // a real subject.
        subject.add(Content("", des = "更多", isSelected = false))
        knowledge.clear()
        if (knowledgeId.isNotEmpty()) knowledge.add(Content(knowledgeId, des = knowledgeName, isSelected = true))
        knowledge.add(Content("", des = "添加", isSelected = false))
    }

    /**
     * Labels are looked up for subjectId and subjectName as they stand at the call, and every
     * handler gets this model, so results land in its lists.
     */
    fun checkLabel() {
        getLabelBySubject(
            subjectId, subjectName, SourceLabelHandler(this), MasteryLabelHandler(this), ReasonLabelHandler(this),
            CustomLabelHandler(this), TopicTypeLabelHandler(this)
        )
    }

    /**
     * The request, success and error objects are each built with this model and invoked; this
     * method shows loading but never hides it itself.
     */
    fun addCustomLabel(text: String) {
        showLoading()
        viewModelScope.launch {
            get({ AddCustomLabelRequest(this@ProblemLabelModel, text)() },
                { AddCustomLabelSuccess(this@ProblemLabelModel)(it) },
                { AddCustomLabelError(this@ProblemLabelModel)(it) })
        }
    }

    /**
     * This follows the same pattern as addCustomLabel, using the reason-label request and
     * handlers.
     */
    fun addReasonLabel(text: String) {
        showLoading()
        viewModelScope.launch {
            get({ AddReasonLabelRequest(this@ProblemLabelModel, text)() },
                { AddReasonLabelSuccess(this@ProblemLabelModel)(it) },
                { AddReasonLabelError(this@ProblemLabelModel)(it) })
        }
    }

    /**
     * Index 0 on a problem with no content pictures ends this step at once and starts
     * uploadOldContent. Otherwise the picture at index is uploaded, and a failure stops the chain.
     */
    fun uploadContent(index: Int = 0) {
        if (index >= problem.problemPicture.size) {
            contentPicture = ""; contentWidth = ""; contentHeight = ""
            uploadOldContent()
            return
        }
        viewModelScope.launch {
            get({ uploadProblemPicture(index) }, { applyContentUpload(index, it) }, { uploadFailed(it.message) })
        }
    }

    /**
     * When the old content pictures run out, the chain moves on to uploadAnswer; a failed upload
     * ends it.
     */
    fun uploadOldContent(index: Int = 0) {
        if (index >= problem.oldProblemPicture.size) {
            oldContentPicture = ""; oldContentWidth = ""; oldContentHeight = ""
            uploadAnswer()
            return
        }
        viewModelScope.launch {
            get({ uploadOldContentPicture(index) }, resultBlock = { applyOldContentPicture(index, it) }, error = { uploadFailed(it.message) })
        }
    }

    /**
     * When the answer pictures run out, the chain moves on to uploadOldAnswer.
     */
    fun uploadAnswer(index: Int = 0) {
        if (index >= problem.answerPicture.size) {
            answerPicture = ""; answerWidth = ""; answerHeight = ""
            uploadOldAnswer()
            return
        }
        viewModelScope.launch {
            get({ uploadAnswerPicture(index) }, { applyAnswerUpload(index, it) }, { uploadFailed(it.message) })
        }
    }

    /**
     * When the old answer pictures run out, the chain moves on to uploadRemark.
     */
    fun uploadOldAnswer(index: Int = 0) {
        if (index >= problem.oldAnswerPicture.size) {
            oldAnswerPicture = ""; oldAnswerWidth = ""; oldAnswerHeight = ""
            uploadRemark()
            return
        }
        viewModelScope.launch {
            get({ uploadOldAnswerPicture(index) }, resultBlock = { applyOldAnswerPicture(index, it) }, error = { uploadFailed(it.message) })
        }
    }

    /**
     * When the remark pictures run out, the chain moves on to uploadOldRemark.
     */
    fun uploadRemark(index: Int = 0) {
        if (index >= problem.remarkPicture.size) {
            remarkPicture = ""; remarkWidth = ""; remarkHeight = ""
            uploadOldRemark()
            return
        }
        viewModelScope.launch {
            get({ uploadRemarkPicture(index) }, resultBlock = { applyRemarkPicture(index, it) }, error = { uploadFailed(it.message) })
        }
    }

    /**
     * This is the last step: postValue signals the screen that every picture list has been
     * handled.
     */
    fun uploadOldRemark(index: Int = 0) {
        if (index >= problem.oldRemarkPicture.size) {
            oldRemarkPicture = ""; oldRemarkWidth = ""; oldRemarkHeight = ""
            uploadContent.postValue(true)
            return
        }
        viewModelScope.launch {
            get({ uploadOldRemarkPicture(index) }, resultBlock = { applyOldRemarkPicture(index, it) }, error = { uploadFailed(it.message) })
        }
    }

    /**
     * Nothing after this restarts the chain, so a failed picture means uploadContent is never
     * posted and the screen never sends updateProblem.
     */
    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    /**
     * This uses update rather than get. On success it posts stemId, or an empty string if that is
     * null, to addSuccess, and complete always calls finishUpdateProblem.
     */
    fun updateProblem(request: UpdateProblem) {
        viewModelScope.launch {
            update({ requestUpdateProblem(request) }, { addSuccess.value = request.stemId ?: "" },
                { ToasterUtilsI.warning(it.message) }, complete = { finishUpdateProblem() })
        }
    }
}
