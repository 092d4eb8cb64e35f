/*
 * Loads the selected learning problems from the remote API into the shared Content21 list, then
 * lets the user either remove those problems or build a paper from them. getLearningList fills
 * content and signals refresh. removeLearningProblem and createPaper both read Problem ids from
 * that same content, so they only find ids once a load has filled it. Each result is reported
 * through its own LiveData flag, with the loading indicator shown while the request runs.
 */
package com.welvalor.wrongbook.model

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welvalor.base.api.RecommendApi
import com.welvalor.base.bean.Content21
import com.welvalor.base.extension.getHtml
import com.welvalor.base.request.CreatePaper4
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.dp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaperActivity4Model(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.getInstance().create(RecommendApi::class.java) }
    val content = Content21()
    /**
     * Width passed to getHtml when each problem stem is rendered.
     */
    private val maxWidth = 662.dp
    var subjectName = ""

    val refresh = MutableLiveData<Boolean>()

    fun getLearningList() {
        showLoading()
        viewModelScope.launch {
            get({ api.getSelectedLearningList() }, { scope, list ->
                content.reset()
                // An empty result gets a single placeholder entry, and the list is refreshed
                // straight away without switching threads.
                if (list.size == 0) {
                    content.addEmpty("暂无题目")
                    refresh.value = true
                    hideLoading()
                } else {
                    // Build the problem list off the main thread, then publish on main
                    scope.launch(Dispatchers.IO) {
                        // Items are appended on the IO dispatcher. A null stemId becomes the id
                        // "0".
                        list.forEach {
                            content.addProblem(
                                Content21.Problem(
                                    (it.stemId ?: 0).toString(),
                                    it.stemTitle?.getHtml(maxWidth),
                                    it
                                )
                            )
                        }
                        content.addFinish()
                        // Switches back to the main dispatcher because the LiveData value is set
                        // directly here, which must happen on the main thread.
                        launch(Dispatchers.Main) {
                            refresh.value = true
                            hideLoading()
                        }
                    }
                }
            }, errorBlock = {
                // A failed load hides the loading indicator too; the message still shows.
                hideLoading()
                ToasterUtilsI.warning(it.message)
            })
        }
    }

    val delete = MutableLiveData<Boolean>()

    fun removeLearningProblem() {
        val arr = arrayListOf<String>()
        // Only Problem entries carry ids. Placeholder and finish entries are skipped, so a list
        // that holds only the empty placeholder gives no ids.
        for (item in content.items) {
            if (item is Content21.Problem) {
                arr.add(item.id)
            }
        }
        if (arr.isEmpty()) {
            ToasterUtilsI.warning("没有可删除的题目")
            return
        }
        showLoading()
        viewModelScope.launch {
            update(
                { api.removeLearningProblems(CreatePaper4(problemIds = arr)) },
                { _, _ ->
                    delete.value = true
                },
                complete = { hideLoading() }
            )
        }
    }

    var paperName = ""

    val createPaper = MutableLiveData<Boolean>()

    fun createPaper(name: String) {
        val arr = arrayListOf<String>()
        for (item in content.items) {
            if (item is Content21.Problem) {
                arr.add(item.id)
            }
        }
        if (arr.isEmpty()) {
            ToasterUtilsI.warning("没有错题可以组卷")
            return
        }
        showLoading()
        // Stored before the request so that observers of createPaper can read the chosen name.
        paperName = name
        viewModelScope.launch {
            update(
                { api.learningCreatePaper(CreatePaper4(name, arr)) },
                { _, _ ->
                    createPaper.value = true
                },
                complete = { hideLoading() }
            )
        }
    }
}
