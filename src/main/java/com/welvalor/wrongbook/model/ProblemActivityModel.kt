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
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Content
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.GetWrongProblemList
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.welvalor.base.extension.getHtml
import com.xulin.display.extension.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ProblemActivityModel(application: Application) : SourceModel(application) {
    val api: HomeApi by lazy { createHomeApi() }

    /**
     * The paper endpoints (api/user/delete/paper) are declared on MainApi.
     */
    private val mainApi: MainApi by lazy(MainApiFactory)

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
        userSubject?.contents?.let {
            if (it.size > 0) {
                val first = it.firstOrNull { c -> c.count.toInt() > 0 } ?: it[0]
                subjectId = first.id
                subjectName = first.des
                // Setting value directly needs the main thread, so this model must be built there.
                subjectNameRefresh.value = subjectName
                // Only subjects that already have problems can be picked; the first one starts selected
                for (content in it) {
                    if (content.count.toInt() > 0)
                        subjectSelect.add(content)
                }
                // Indexes are assigned after filtering, so index matches the position in
                // subjectSelect. With counts [0, 3, 5], two entries stay, get indexes 0 and 1, and
                // only the first is selected, matching the subject that subjectId comes from.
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
                    sourceSelect.add(Content(id = item.childId ?: item.id, des = item.des, selected = false))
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
            // The more-request advances page first, so starting from 0 asks for page 1.
            page = 0
            get(
                requestBlock = { WrongProblemMoreRequest(this@ProblemActivityModel)() },
                resultBlock = { WrongProblemResultHandler(this@ProblemActivityModel)(viewModelScope, it) },
                errorBlock = { problemSuccess.value = false }
            )
            WrongProblemHideLoading(this@ProblemActivityModel)()
        }
    }

    fun getWrongProblemMore() {
        showLoading()
        viewModelScope.launch {
            get(
                requestBlock = { WrongProblemMoreRequest(this@ProblemActivityModel)() },
                resultBlock = { WrongProblemMoreHandler(this@ProblemActivityModel)(viewModelScope, it) },
                errorBlock = {
                    page--
                    problemSuccess.value = false
                }
            )
            WrongProblemMoreHideLoading(this@ProblemActivityModel)()
        }
    }

    fun setRightCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = { SetRightCountRequest(this@ProblemActivityModel, id, count)() },
                resultBlock = {
                    hideLoadingAfterRightCount(viewModelScope, it)
                    problemSuccess.value = true
                }
            )
        }
    }

    fun setErrorCount(id: String, count: Int) {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = { SetErrorCountRequest(this@ProblemActivityModel, id, count)() },
                resultBlock = {
                    SetErrorCountHideLoading(this@ProblemActivityModel)(viewModelScope, it)
                    problemSuccess.value = true
                }
            )
        }
    }

    fun getSimilarProblem(content: GetWrongProblemList.GetWrongProblemItem) {
        showLoading()
        viewModelScope.launch {
            // The similar problems are stored on the item itself.
            get({ api.getSimilarProblem(id = content.secId ?: "", subjectId = subjectId) }, {
                content.similar = it
                problemSuccess.value = true
            }, complete = { hideLoading() })
        }
    }

    fun createPaper(name: String) {
        showLoading()
        // The name is stored before the coroutine starts, so it already holds the requested name
        // while the call is pending.
        paperName = name
        viewModelScope.launch {
            val chosen = problem.filter { it.isSelected }
            update(
                requestBlock = {
                    api.createPaper(CreatePaper2(subjectId, name, chosen.joinToString(",") { it.stemId ?: "" },
                        "", chosen.joinToString(",") { it.cacheSecId ?: it.secId ?: "" }))
                },
                resultBlock = { createPaper.value = true },
                errorBlock = { createPaper.value = false },
                complete = { hideLoading() }
            )
        }
    }

    fun deletePaper() {
        showLoading()
        viewModelScope.launch {
            update(
                requestBlock = { mainApi.deletePaper(paperName) },
                resultBlock = { deletePaper.value = true },
                errorBlock = { deletePaper.value = false },
                complete = { hideLoading() }
            )
        }
    }

    /**
     * Replaces problem with a freshly fetched first page, filling in each item's display fields
     * off the main thread, then flags success on the main dispatcher.
     */
    suspend fun loadWrongProblemItems(list: GetWrongProblemList) {
        val items = arrayListOf<GetWrongProblemList.GetWrongProblemItem>()
        for (item in list) {
            if (item.stemTitle.isNullOrEmpty()) item.picture = "" + item.stemImgPath
            item.stemTitle?.let { item.stemTitleShow = it.getHtml(maxWidth) }
            if (!showSimilar) item.secId = null
            items.add(item)
        }
        items.lastOrNull()?.more = items.isNotEmpty()
        withContext(Dispatchers.Main) {
            problem.clear()
            problem.addAll(items)
            sum = problem.size
            problemSuccess.value = true
        }
    }
}
