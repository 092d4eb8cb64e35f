/*
 * Holds the filter state and result lists for a screen of wrong problems, and runs its network
 * calls. Construction seeds the date options and picks the stored user's first subject. getLabel
 * then fills the source and mastery option lists for that subject. Every request method calls
 * showLoading, then launches a coroutine in viewModelScope that hands request, result and error
 * blocks to get or update. Outcomes come back through LiveData fields, and problemSuccess is
 * shared by the list fetches and the count updates.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.getUserSubject
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.dp
import kotlinx.coroutines.launch

open class ProblemActivityModel(application: Application) : SourceModel(application) {
    val api: HomeApi by lazy { createHomeApi() }

    var problemIds = ""
    var subjectId = ""
    var subjectName = ""
    var startDate = ""
    var endDate = ""
    var mastery = ""
    var source = ""
    var sources = ArrayList<String>()
    var reason = ""
    var topicType = ""
    /**
     * Both count filters start as a one-element list holding "-1" rather than empty.
     */
    var rightCount = arrayListOf("-1")
    var errorCount = arrayListOf("-1")
    var custom = ""
    var knowledge = ""
    var page = 0
    var order = "1"
    var sum = 0
    var count = 0
    /**
     * Both getWrongProblem and getWrongProblemMore pass this same list to their result blocks, so
     * each fetch works on one shared collection.
     */
    val problem = ArrayList<GetWrongProblemList.GetWrongProblemItem>()
    val problemSuccess = MutableLiveData<Boolean>()
    var maxWidth = 640.dp
    var showSimilar = false
    val subjectNameRefresh = MutableLiveData<String>()
    val dateSelect = ArrayList<Content>()
    val masterySelect = ArrayList<Content>()
    val sourceSelect = ArrayList<Content>()
    val subjectSelect = ArrayList<Content>()
    var paperName = ""
    val createPaper = MutableLiveData<Boolean>()
    val deletePaper = MutableLiveData<Boolean>()

    init {
        // The "全部" entry has an empty id, sits at position 0 and starts selected; the other
        // entries use ids "1" to "3".
        dateSelect.add(Content(id = "", des = "全部", selected = true))
        dateSelect.add(Content(id = "1", des = "7天内", selected = false))
        dateSelect.add(Content(id = "2", des = "30天内", selected = false))
        dateSelect.add(Content(id = "3", des = "自定义", selected = false))
        getUserSubject()?.contents?.let {
            if (it.size > 0) {
                subjectId = it[0].id
                subjectName = it[0].des
                // Setting value directly needs the main thread, so this model must be built there.
                subjectNameRefresh.value = subjectName
                // Only subjects that already have problems can be picked; the first one starts selected
                for (content in it) {
                    if (content.count.toInt() > 0)
                        subjectSelect.add(content)
                }
                // Indexes are assigned after filtering, so index matches the position in
                // subjectSelect. With counts [0, 3, 5], two entries stay, get indexes 0 and 1, and
                // only the first is selected, while subjectId still comes from the zero-count
                // entry.
                for (i in 0 until subjectSelect.size) {
                    subjectSelect[i].index = i
                    subjectSelect[i].selected = i == 0
                }
            }
        }
    }

    fun getLabel() {
        // Both lists are cleared before the request so that calling this again, for example after
        // a subject change, does not append duplicate options.
        sourceSelect.clear()
        masterySelect.clear()
        getLabelBySubject(subjectId, "", {
            // Sources are flattened across every group's children and use childId, while mastery
            // options below use the top-level ids.
            sourceSelect.add(Content(id = "", des = "全部", selected = true))
            for (content in contents) {
                content.childs?.forEach { item ->
                    sourceSelect.add(Content(id = item.childId, des = item.des, selected = false))
                }
            }
        }, {
            masterySelect.add(Content(id = "", des = "全部", selected = true))
            for (content in contents) {
                masterySelect.add(Content(id = content.id, des = content.des, selected = false))
            }
        }, {}, {}, {})
    }

    fun getWrongProblem() {
        showLoading()
        viewModelScope.launch {
            get(
                requestBlock = wrongProblemRequest(api),
                resultBlock = wrongProblemResult(problem, problemSuccess),
                errorBlock = wrongProblemError(problemSuccess)
            )
        }
    }

    fun getWrongProblemMore() {
        showLoading()
        viewModelScope.launch {
            get(
                requestBlock = wrongProblemMoreRequest(api),
                resultBlock = wrongProblemMoreResult(problem, problemSuccess),
                errorBlock = wrongProblemMoreError(problemSuccess)
            )
        }
    }

    fun setRightCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = rightCountRequest(api, id, count),
                resultBlock = rightCountResult(problemSuccess)
            )
        }
    }

    fun setErrorCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = errorCountRequest(api, id, count),
                resultBlock = errorCountResult(problemSuccess)
            )
        }
    }

    fun getSimilarProblem(content: GetWrongProblemList.GetWrongProblemItem) {
        showLoading()
        viewModelScope.launch {
            // Unlike the other calls, this passes no result or error block.
            similarProblemRequest(api, content)
        }
    }

    fun createPaper(name: String) {
        showLoading()
        // The name is stored before the coroutine starts, so it already holds the requested name
        // while the call is pending.
        paperName = name
        viewModelScope.launch {
            update(
                requestBlock = createPaperRequest(api, name),
                resultBlock = createPaperResult(createPaper),
                errorBlock = createPaperError(createPaper)
            )
        }
    }

    fun deletePaper() {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = deletePaperRequest(api),
                resultBlock = deletePaperResult(deletePaper),
                errorBlock = deletePaperError(deletePaper)
            )
        }
    }
}
