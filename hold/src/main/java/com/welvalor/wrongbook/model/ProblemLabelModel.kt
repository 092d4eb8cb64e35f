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
import com.welvalor.base.response.ClassLabel
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class ProblemLabelModel(application: Application) : SourceModel(application) {

    val api: CoreApi by lazy(ApiFactory)

    lateinit var problem: Problem3
    var labelConfig: LabelConfig? = null

    var subjectId = ""
    var subjectName = ""
    var sourceId = ""
    var masteryId = ""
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

    /**
     * Class-circle papers of the user's classes; selectedPaper is the one the stored camera label
     * points at, and classLabel signals that both are loaded.
     */
    val circlePaper = arrayListOf<Content>()
    var selectedPaper: Content? = null
    val classLabel = MutableLiveData<Boolean>()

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

    fun init() {
        subject.clear()
        userSubject?.contents?.forEach {
            if (it.isSelected || it.id == subjectId)
                subject.add(Content(it.id, des = it.des, isSelected = it.id == subjectId))
        }
        subject.add(Content("", des = "更多", isSelected = false))
        knowledge.clear()
        if (knowledgeId.isNotEmpty()) knowledge.add(Content(knowledgeId, des = knowledgeName, isSelected = true))
        knowledge.add(Content("", des = "添加", isSelected = false))
    }

    fun checkLabel() {
        getLabelBySubject(
            subjectId, "", SourceLabelHandler(this), MasteryLabelHandler(this), ReasonLabelHandler(this),
            TopicTypeLabelHandler(this), CustomLabelHandler(this)
        )
        viewModelScope.launch {
            get({ fetchTeacherLabelSetting() }, { response: ClassLabel -> applyClassLabel(response) })
        }
    }

    /**
     * Fills target with the first count labels, marking the one whose id is id, and closes it
     * with an addName entry when addName is not empty.
     */
    fun initContent(id: String, contents: List<Content>, target: ArrayList<Content>, addName: String, count: Int) {
        target.clear()
        contents.take(count).forEach {
            target.add(Content(it.id, des = it.des, isSelected = it.id == id).apply { isUpdate = it.isUpdate })
        }
        if (addName.isNotEmpty()) target.add(Content("", des = addName, isSelected = false))
    }

    /**
     * Like initContent for labels that must always hold a choice: folders are replaced by their
     * labels, and when no label has the id the first one is chosen and handed to setter.
     */
    fun initContent2(
        id: String, contents: List<Content>, target: ArrayList<Content>, addName: String, count: Int,
        setter: (Content) -> Unit
    ) {
        target.clear()
        val labels = arrayListOf<Content>()
        contents.forEach { content ->
            val childs = content.childs
            if (childs.isNullOrEmpty()) labels.add(Content(content.id, des = content.des))
            else childs.forEach { labels.add(Content(it.childId, des = it.des)) }
        }
        val shown = ArrayList(labels.take(count))
        labels.firstOrNull { it.id == id }?.let { if (it !in shown) shown[shown.lastIndex] = it }
        shown.forEach { target.add(it.apply { isSelected = it.id == id }) }
        if (target.none { it.isSelected } && target.isNotEmpty()) {
            target[0].isSelected = true
            setter(target[0])
        }
        if (addName.isNotEmpty()) target.add(Content("", des = addName, isSelected = false))
    }

    /**
     * Children of the class label whose id is parentId, each with its own children.
     */
    fun getChild(parent: HashMap<String, ArrayList<ClassLabel.ClassLabelItem.Label>>, parentId: String): ArrayList<Content> {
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
            get({ AddCustomLabelRequest(this@ProblemLabelModel, text)() },
                { AddCustomLabelSuccess(this@ProblemLabelModel)(it) },
                { AddCustomLabelError(this@ProblemLabelModel)(it) })
        }
    }

    fun addReasonLabel(text: String) {
        showLoading()
        viewModelScope.launch {
            get({ AddReasonLabelRequest(this@ProblemLabelModel, text)() },
                { AddReasonLabelSuccess(this@ProblemLabelModel)(it) },
                { AddReasonLabelError(this@ProblemLabelModel)(it) })
        }
    }

    fun uploadContent(index: Int = 0) {
        if (index == 0) showLoading()
        if (index >= problem.problemPicture.size) {
            contentPicture = ""; contentWidth = ""; contentHeight = ""
            uploadOldContent()
            return
        }
        viewModelScope.launch {
            get({ uploadProblemPicture(index) }, { applyContentUpload(index, it) }, { uploadFailed(it.message) })
        }
    }

    fun uploadOldContent(index: Int = 0) {
        if (index >= problem.oldProblemPicture.size) {
            oldContentPicture = ""; oldContentWidth = ""; oldContentHeight = ""
            uploadAnswer()
            return
        }
        viewModelScope.launch {
            get({ uploadOldContentPicture(index) }, { applyOldContentPicture(index, it) }, { uploadFailed(it.message) })
        }
    }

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

    fun uploadOldAnswer(index: Int = 0) {
        if (index >= problem.oldAnswerPicture.size) {
            oldAnswerPicture = ""; oldAnswerWidth = ""; oldAnswerHeight = ""
            uploadRemark()
            return
        }
        viewModelScope.launch {
            get({ uploadOldAnswerPicture(index) }, { applyOldAnswerPicture(index, it) }, { uploadFailed(it.message) })
        }
    }

    fun uploadRemark(index: Int = 0) {
        if (index >= problem.remarkPicture.size) {
            remarkPicture = ""; remarkWidth = ""; remarkHeight = ""
            uploadOldRemark()
            return
        }
        viewModelScope.launch {
            get({ uploadRemarkPicture(index) }, { applyRemarkPicture(index, it) }, { uploadFailed(it.message) })
        }
    }

    fun uploadOldRemark(index: Int = 0) {
        if (index >= problem.oldRemarkPicture.size) {
            oldRemarkPicture = ""; oldRemarkWidth = ""; oldRemarkHeight = ""
            uploadContent.value = true
            return
        }
        viewModelScope.launch {
            get({ uploadOldRemarkPicture(index) }, { applyOldRemarkPicture(index, it) }, { uploadFailed(it.message) })
        }
    }

    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    fun updateProblem(request: UpdateProblem) {
        viewModelScope.launch {
            update({ requestUpdateProblem(request) }, { addSuccess.value = request.stemId ?: "" },
                { ToasterUtilsI.warning(it.message) }, complete = { finishUpdateProblem() })
        }
    }
}
