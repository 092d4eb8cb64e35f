/*
 * Holds the filter state and the paged result list for a wrong-problem list screen, and sends the
 * list, similar-problem, count-update and paper requests through HomeApi. The screen sets filters
 * through the setters, then calls getWrongProblem to fetch page 1 and replace problem, or
 * getWrongProblemMore to append the next page. Both report the outcome through problemSuccess.
 * Count updates reload from the first page once they succeed. createPaper stores paperName, which
 * deletePaper later sends, so deletePaper relies on an earlier createPaper.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.request.DeleteProblem
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.getHtml
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.getDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WrongProblemActivityModel(application: Application) : SourceModel(application) {
    /**
     * Built by createHomeApi on first access only, then reused by every request in this model.
     */
    val api: HomeApi by lazy {
        createHomeApi()
    }

    internal var subjectId = ""
    internal var subjectName = ""
    internal var startDate = ""
    internal var endDate = ""
    internal var mastery = ""
    internal var source = ""
    private var sources = ArrayList<String>()
    internal var reason = ""
    internal var topicType = ""
    /**
     * rightCount and errorCount start as a one-element list holding "-1" and go into every list
     * request unchanged until a setter replaces them.
     */
    internal var rightCount = arrayListOf("-1")
    internal var errorCount = arrayListOf("-1")
    internal var custom = ""
    internal var knowledge = ""
    /**
     * order starts as "1", and page stays 0 until the first getWrongProblem sets it to 1.
     */
    internal var order = "1"
    internal var page = 0
    /**
     * Holds the items from every loaded page in order: a first-page load replaces the contents and
     * a more-load appends to them.
     */
    val problem = ArrayList<GetWrongProblemList.GetWrongProblemItem>()
    /**
     * Set to true after a successful list load or similar-problem fetch, and to false when a list
     * request fails; observers read problem for the data.
     */
    val problemSuccess = MutableLiveData<Boolean>()
    var maxWidth = 640.getDp()
    val subjectNameRefresh = MutableLiveData<String>()
    val dateSelect = ArrayList<Content>()
    val masterySelect = ArrayList<Content>()
    val sourceSelect = ArrayList<Content>()
    val subjectSelect = ArrayList<Content>()
    internal var sum = 0
    internal var count = 0
    var showSimilar = false
    var xsyt = false
    var scct = false

    fun getSubjectId(): String {
        return subjectId
    }

    fun setSubjectId(subjectId: String) {
        this.subjectId = subjectId
    }

    fun getSubjectName(): String {
        return subjectName
    }

    fun setSubjectName(subjectName: String) {
        this.subjectName = subjectName
    }

    fun getStartDate(): String {
        return startDate
    }

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    fun getEndDate(): String {
        return endDate
    }

    fun setEndDate(endDate: String) {
        this.endDate = endDate
    }

    fun getMastery(): String {
        return mastery
    }

    fun setMastery(mastery: String) {
        this.mastery = mastery
    }

    fun getSource(): String {
        return source
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun getSources(): ArrayList<String> {
        return sources
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list reach the next request.
     */
    fun setSources(sources: ArrayList<String>) {
        this.sources = sources
    }

    fun getReason(): String {
        return reason
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    fun getTopicType(): String {
        return topicType
    }

    fun setTopicType(topicType: String) {
        this.topicType = topicType
    }

    fun getRightCount(): ArrayList<String> {
        return rightCount
    }

    fun setRightCount(rightCount: ArrayList<String>) {
        this.rightCount = rightCount
    }

    fun getErrorCount(): ArrayList<String> {
        return errorCount
    }

    fun setErrorCount(errorCount: ArrayList<String>) {
        this.errorCount = errorCount
    }

    fun getCustom(): String {
        return custom
    }

    fun setCustom(custom: String) {
        this.custom = custom
    }

    fun getKnowledge(): String {
        return knowledge
    }

    fun setKnowledge(knowledge: String) {
        this.knowledge = knowledge
    }

    fun getOrder(): String {
        return order
    }

    fun setOrder(order: String) {
        this.order = order
    }

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    init {
        // Date options with ids "", "1", "2" and "3", where only the first, empty-id entry starts
        // selected.
        dateSelect.add(Content(id = "", des = "全部", selected = true))
        dateSelect.add(Content(id = "1", des = "7天内"))
        dateSelect.add(Content(id = "2", des = "30天内"))
        dateSelect.add(Content(id = "3", des = "自定义"))
        // If userSubject or its contents is null or empty, subjectId stays empty and subjectSelect
        // stays empty.
        userSubject?.let {
            it.contents?.let {
                if (it.size > 0) {
                    // The default subject is the first entry with a non-zero count, so it matches
                    // the entry selected below; with no such entry it is the first entry.
                    val first = it.firstOrNull { c -> c.count.toInt() > 0 } ?: it[0]
                    subjectId = first.id
                    subjectName = first.des
                    subjectNameRefresh.value = subjectName
                    // only subjects that have at least one entry are selectable
                    for (content in it) {
                        if (content.count.toInt() > 0) {
                            subjectSelect.add(content)
                        }
                    }
                    // Indexes are renumbered by position in subjectSelect: if contents have counts
                    // 0, 3 and 5, the last two get indexes 0 and 1, and only index 0 is selected.
                    for ((index, content) in subjectSelect.withIndex()) {
                        content.index = index
                        content.selected = index == 0
                    }
                }
            }
        }
    }

    fun getSum(): Int {
        return sum
    }

    fun setSum(sum: Int) {
        this.sum = sum
    }

    fun getCount(): Int {
        return count
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun getLabel() {
        // Both lists are cleared first so that repeated calls do not pile up entries. Each
        // callback reads contents from its receiver and adds a preselected empty-id entry before
        // the rest.
        sourceSelect.clear()
        masterySelect.clear()
        getLabelBySubject(subjectId, "", {
            sourceSelect.add(Content(id = "", des = "全部", selected = true))
            for (content in contents) {
                content.childs?.forEach {
                    // Source options are the children of every top-level content, flattened into
                    // one list and keyed by childId.
                    sourceSelect.add(Content(id = it.childId ?: it.id, des = it.des))
                }
            }
        }, {
            masterySelect.add(Content(id = "", des = "全部", selected = true))
            contents.forEach {
                masterySelect.add(Content(id = it.id, des = it.des))
            }
        }, {}, {}, {})
    }

    fun getWrongProblem() {
        showLoading()
        // page is reset before the request, which asks for page 1; the next getWrongProblemMore
        // asks for page 2.
        page = 0
        viewModelScope.launch {
            get({ requestWrongProblemMore() }, { viewModelScope.getWrongProblemSuccess(this@WrongProblemActivityModel, it) },
                errorBlock = { problemSuccess.value = false }, complete = { finishGetWrongProblem() })
        }
    }

    fun getWrongProblemMore() {
        showLoading()
        viewModelScope.launch {
            get({ requestWrongProblemMore() }, { viewModelScope.getWrongProblemMoreSuccess(this@WrongProblemActivityModel, it) },
                errorBlock = {
                    // The page asked for was not loaded, so the next call asks for it again.
                    page--
                    problemSuccess.value = false
                }, complete = { finishGetWrongProblemMore() })
        }
    }

    /**
     * This overload sends a new count for one item to the server, unlike the list setter of the
     * same name. On success it reloads from page 1, which drops any extra pages that were loaded.
     */
    fun setRightCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update({
                requestSetRightCount(id, count)
            }, resultBlock = {
                setRightCountHideLoading()
                getWrongProblem()
            })
        }
    }

    fun setErrorCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update({
                requestSetErrorCount(id, count)
            }, {
                finishSetErrorCount(it)
                getWrongProblem()
            })
        }
    }

    /**
     * The result is stored on the passed item itself, and problemSuccess is set to true so the
     * list redraws. No errorBlock is given here.
     */
    fun getSimilarProblem(content: GetWrongProblemList.GetWrongProblemItem) {
        showLoading()
        viewModelScope.launch {
            get({
                api.getSimilarProblem(id = content.secId ?: "", subjectId = subjectId)
            }, {
                content.similar = it
                problemSuccess.value = true
            })
        }
    }

    var paperName = ""
    val createPaper = MutableLiveData<Boolean>()
    fun createPaper(name: String) {
        showLoading()
        // paperName is set before the request runs, so it keeps the new name even if creation
        // fails.
        paperName = name
        viewModelScope.launch {
            update({
                val chosen = problem.filter { it.isSelected }
                api.createPaper(CreatePaper2(subjectId, name, chosen.joinToString(",") { it.stemId ?: "" }, "",
                    chosen.joinToString(",") { it.cacheSecId ?: it.secId ?: "" }))
            }, {
                createPaper.value = true
            }, errorBlock = {
                createPaper.value = false
            })
        }
    }

    val deletePaper = MutableLiveData<Boolean>()
    /**
     * Deletes the ticked problems, sent by their stem ids.
     */
    fun deletePaper() {
        showLoading()
        viewModelScope.launch {
            update({
                api.deleteProblem(DeleteProblem(ArrayList(problem.filter { it.isSelected }.mapNotNull { it.stemId })))
            }, {
                deletePaper.value = true
            }, errorBlock = {
                deletePaper.value = false
            })
        }
    }
}

/**
 * Replaces the model's problems with a freshly fetched first page, filling in each item's
 * display fields off the main thread, then flags success on the main dispatcher. Nothing on a
 * fresh page is ticked, so the ticked count starts again at 0.
 */
internal suspend fun addWrongProblemItems(model: WrongProblemActivityModel, list: GetWrongProblemList) {
    val items = arrayListOf<GetWrongProblemList.GetWrongProblemItem>()
    for (item in list) {
        if (item.stemTitle.isNullOrEmpty())
            item.picture = """${item.stemImgPath}"""
        item.stemTitle?.let { item.stemTitleShow = it.getHtml(model.maxWidth) }
        if (!model.showSimilar)
            item.secId = null
        items.add(item)
    }
    items.lastOrNull()?.more = items.isNotEmpty()
    withContext(Dispatchers.Main) {
        model.problem.clear()
        model.problem.addAll(items)
        model.sum = model.problem.size
        model.count = 0
        model.problemSuccess.value = true
    }
}
