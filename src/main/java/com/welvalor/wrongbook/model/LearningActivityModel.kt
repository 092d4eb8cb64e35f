/*
 * Backs a screen that filters and pages learning problems from RecommendApi. At construction it
 * builds the year, difficulty, grade and subject option lists. The screen then sets the filter
 * fields and calls getLearningList, which resets paging and refills the shared Content19 list;
 * getLearningListMore advances the page and appends to that list. Result rows are built on an IO
 * coroutine, and refresh is then set to true on the main thread. problemCount holds a server count
 * that getProblemCount loads and that the add and remove calls adjust locally.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.RecommendApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content19
import com.welvalor.base.extension.getHtml
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.LearningList
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.getDp
import com.xulin.extension.date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LearningActivityModel(application: Application) : CoreModel(application) {
    /**
     * Created on first use, so building the model creates no Retrofit service; the init block
     * never touches the API.
     */
    private val api by lazy {
        RetrofitClient.instance.create(RecommendApi::class.java)
    }

    /**
     * A single list object reused across loads: getLearningList resets it, getLearningListMore
     * appends to it, and rows built on an IO coroutine are added to it on the main thread.
     */
    val content = Content19()

    private var generation = 0

    /**
     * Filter values sent with every list request; 0 for year, diff and typeId matches the id of
     * the first entry in years, diffs and type.
     */
    var year = 0
    var diff = 0
    var secId = 0
    var gradeId = ""
    var subjectId = ""
    var subjectName = ""
    /**
     * Zero-based page index: set to 0 inside the first-page request and incremented after each
     * later request succeeds.
     */
    var page = 0
    var typeId = 0

    val diffs = arrayListOf<Content>()
    val years = arrayListOf<Content>()
    val grade = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val type = arrayListOf<Content>()
    /**
     * Written during init through getGrade and getSubject, so these must stay declared above the
     * init block; Kotlin initializes properties in order, and moving them below would leave them
     * null when init runs.
     */
    val gradeRefresh = MutableLiveData<String>()
    val subjectRefresh = MutableLiveData<String>()

    /**
     * Width in pixels passed to getHtml for every problem body.
     */
    private val maxWidth = 608.getDp()

    init {
        getYear()
        getDiff()
        getGrade()
        getSubject()
    }

    /**
     * Set to true after each list load finishes, telling observers that content has changed.
     */
    val refresh = MutableLiveData<Boolean>()

    val problemCount = MutableLiveData<Int>()

    private fun getYear() {
        // from the current year down to 2000, with "all" in front
        date.split("-")[0].toInt().let {
            // The year is the text before the first hyphen in date; counting down to 2000 gives
            // N−1999 entries for a leading year N, and none if N is below 2000.
            for (a in it downTo 2000) {
                years.add(
                    Content(
                        "${a}",
                        des = "${a}"
                    )
                )
            }
        }
        // Inserted at position 0 after the loop so the pre-selected entry with id "0" comes first,
        // matching the initial value of the year field.
        years.add(
            0,
            Content(
                "0",
                des = "全部",
                selected = true
            )
        )
    }

    private fun getDiff() {
        // The position becomes the id, so ids run from "0" to "5"; later the labels are looked up
        // as diffs[difficulty] by that same number, and only position 0 starts selected.
        arrayListOf("全部", "容易", "较易", "中档", "较难", "困难").forEachIndexed { i, s ->
            diffs.add(
                Content(
                    "$i",
                    des = s,
                    selected = i == 0
                )
            )
        }
    }

    private fun getGrade() {
        //年级
        userGrade?.contents?.let { gradeList ->
            gradeList.forEach {
                // A top-level group whose des matches this label is skipped together with its
                // children.
                if (it.des != "成人") {
                    it.childs?.let { list ->
                        if (list.isNotEmpty()) {
                            // gradeId starts empty, so only the first non-empty child list seeds
                            // gradeId and the gradeRefresh label and has its first entry selected;
                            // every later list is added with nothing selected.
                            if (gradeId.isEmpty()) {
                                list.first().let {
                                    gradeId = it.id
                                    gradeRefresh.value = it.des
                                }
                                for ((j, content) in list.withIndex()) {
                                    content.apply {
                                        // index is the position within this child list, not within
                                        // the flattened grade list, so it restarts at 0 for each
                                        // group.
                                        index = j
                                        selected = j == 0
                                    }
                                }
                            } else {
                                for ((j, content) in list.withIndex()) {
                                    content.apply {
                                        index = j
                                        selected = false
                                    }
                                }
                            }
                            grade.addAll(list)
                        }
                    }
                }
            }
        }
    }

    //科目
    private fun getSubject() {
        userSubject?.contents?.let {
            // A missing or empty subject list leaves subjectId and subjectName empty and subject
            // unfilled.
            it.takeIf { it.size > 0 }?.let { list ->
                subjectId = list.first().let {
                    subjectName = it.des
                    subjectRefresh.value = subjectName
                    it.id
                }
                for ((j, content) in list.withIndex()) {
                    content.apply {
                        index = j
                        selected = j == 0
                    }
                }
                subject.addAll(list)
            }
        }
    }

    fun getProblemType() {
        // Cleared and reset before the request, so type stays empty and typeId stays 0 until a
        // response arrives.
        type.clear()
        typeId = 0
        viewModelScope.launch {
            get({
                // The parent id comes from the top-level grade at the selected grade's
                // parentIndex; with no selection or an out-of-range index, an empty id is sent.
                var gradeParentId = ""
                userGrade?.contents?.let { contents ->
                    userGradeSelected?.let {
                        if (it.parentIndex < contents.size) {
                            gradeParentId = contents[it.parentIndex].id
                        }
                    }
                }
                api.getProblemType(com.welvalor.base.request.ProblemType(gradeParentId, subjectId))
            }, {
                // A selected entry with id "0" always leads the returned types, matching typeId 0;
                // a missing styleId or styleName becomes 0 or an empty label.
                type.add(
                    Content(
                        "0",
                        des = "全部",
                        selected = true
                    )
                )
                for (data in it) {
                    type.add(
                        Content(
                            "${data.styleId ?: 0}",
                            des = "${data.styleName ?: ""}"
                        )
                    )
                }
            })
        }
    }

    fun getLearningList() {
        showLoading()
        viewModelScope.launch {
            get({
                // Reset inside the request block, so the first-page request always asks for page
                // 0.
                page = 0
                api.getLearningList(
                    com.welvalor.base.request.LearningList(
                        gradeId,
                        subjectId,
                        diff,
                        year,
                        secId,
                        typeId,
                        page
                    )
                )
            }, {
                // Content is cleared only when the response arrives, so the old rows stay until
                // then.
                val gen = ++generation
                content.reset()
                // A count of exactly 0 shows the empty row and finishes directly; a null count
                // takes the other branch.
                if (it.count == 0) {
                    content.addEmpty("暂无题目")
                    refresh.value = true
                    hideLoading()
                } else {
                    // Rows, including the getHtml conversion, are built off the main thread;
                    // they are added to content, and refresh and hideLoading set, back on Main,
                    // because LiveData values must be set there.
                    launch(Dispatchers.IO) {
                        val rows = arrayListOf<Content19.Problem>()
                        it.list?.forEach { item ->
                            item.gradeId = gradeId
                            // The difficulty label is found by position in diffs, and a null
                            // difficulty uses entry 0, so difficulty values are expected in the
                            // range 0..5.
                            rows.add(
                                Content19.Problem(
                                    item.subjectId ?: "",
                                    item.content?.getHtml(maxWidth),
                                    "难度系数：${diffs[item.difficulty ?: 0].des}",
                                    "年份：${item.year ?: "无"}",
                                    "题型：${item.stemStyle}",
                                    item.showFlag ?: false,
                                    item
                                )
                            )
                        }
                        launch(Dispatchers.Main) {
                            if (gen == generation) {
                                rows.forEach { row -> content.addProblem(row) }
                                // A count of exactly 10 counts as a full page and sets loading to
                                // true; any other count, or null, sets it to false before the
                                // trailing loading row is added.
                                content.loading = (it.count ?: 0) == 10
                                content.addLoading()
                            }
                            refresh.value = true
                            hideLoading()
                        }
                    }
                }
            })
        }
    }

    /**
     * Needs a prior getLearningList, which sets page and seeds content that this call appends to.
     */
    fun getLearningListMore() {
        showLoading()
        viewModelScope.launch {
            get({
                // Asks for the page after the current one, so after the first page at 0 the next
                // request asks for page 1; page advances only when the request succeeds.
                api.getLearningList(
                    com.welvalor.base.request.LearningList(
                        gradeId,
                        subjectId,
                        diff,
                        year,
                        secId,
                        typeId,
                        page + 1
                    )
                )
            }, {
                page++
                val gen = generation
                launch(Dispatchers.IO) {
                    val rows = arrayListOf<Content19.Problem>()
                    it.list?.forEach { item ->
                        item.gradeId = gradeId
                        rows.add(
                            Content19.Problem(
                                item.subjectId ?: "",
                                item.content?.getHtml(maxWidth),
                                "难度系数：${diffs[item.difficulty ?: 0].des}",
                                "年份：${item.year ?: "无"}",
                                "题型：${item.stemStyle}",
                                item.showFlag ?: false,
                                item
                            )
                        )
                    }
                    launch(Dispatchers.Main) {
                        if (gen == generation) {
                            // Removes the loading row left by the previous load before appending,
                            // and a new one is added at the end.
                            content.removeLoading()
                            rows.forEach { row -> content.addProblem(row) }
                            content.loading = (it.count ?: 0) == 10
                            content.addLoading()
                        }
                        refresh.value = true
                        hideLoading()
                    }
                }
            })
        }
    }

    fun addLearningProblem(content: LearningList.Content) {
        showLoading()
        viewModelScope.launch {
            update({
                api.addLearningProblem(content)
            }, {
                // The count is adjusted locally instead of being fetched again; an unset count is
                // treated as 0, so the first add gives 1.
                problemCount.value = (problemCount.value ?: 0) + 1
                hideLoading()
            })
        }
    }

    fun getProblemCount() {
        viewModelScope.launch {
            get({
                api.getProblemCount()
            }, {
                // Replaces the local count with the server value, discarding any earlier local
                // adjustments.
                problemCount.value = it
            })
        }
    }

    fun removeLearningProblem(id: Int?) {
        showLoading()
        viewModelScope.launch {
            update({
                api.removeLearningProblem(id)
            }, {
                // Mirrors addLearningProblem with a local decrement, again treating an unset count
                // as 0.
                problemCount.value = (problemCount.value ?: 0) - 1
                hideLoading()
            })
        }
    }
}
