/*
 * Holds the filter choices and option lists for a paged list of papers, and runs the fetch and
 * delete requests for that list. The init block fills four option lists, each led by an entry with
 * an empty id that stands for no filter. getPaper sends whatever startDate, endDate, stateId,
 * modeId and subjectId hold when it is called, so they must be set before a page is requested.
 * Both requests call showLoading before launching and pass hideLoading as the last callback to
 * get, and a finished delete sets showClose to false.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.GetPaper
import com.welvalor.base.response.GetPaper2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.launch

class ProblemFragmentModel(application: Application) : CoreModel(application) {

    /**
     * Built on first use from the shared Retrofit instance, then reused by both requests.
     */
    val mainApi by lazy { RetrofitClient.instance.create(MainApi::class.java) }

    var refreshSelectedSubject = false

    val showClose = MutableLiveData<Boolean>()
    var startDate = ""
    var endDate = ""
    var stateId = ""
    var modeId = ""
    var subjectId = arrayListOf<String>()
    /**
     * Sent unchanged as the page size of every fetch.
     */
    val pageSize = 10

    val dateSelect = arrayListOf<Content>()
    val subjectSelect = arrayListOf<Content>()
    val stateSelect = arrayListOf<Content>()
    val modeSelect = arrayListOf<Content>()

    init {
        dateSelect.add(Content("", 0, "全部", null, selected = true))
        dateSelect.add(Content("1", 0, "7天内", null, selected = false))
        dateSelect.add(Content("2", 0, "30天内", null, selected = false))
        dateSelect.add(Content("3", 0, "自定义", null, selected = false))

        val userSubject = userSubject
        // If the stored user subject or its contents is null, subjectSelect stays empty, without
        // even the leading all entry.
        userSubject?.contents?.let {
            subjectSelect.add(Content("", 0, "全部", null, selected = true))
            val list = it
            list.forEach {
                subjectSelect.add(it)
            }
            // Only the leading "all" entry starts out selected
            subjectSelect.forEachIndexed { index, content ->
                content.index = index
                if (index == 0) {
                    content.selected = true
                } else {
                    content.selected = false
                }
            }
        }

        stateSelect.add(Content("", 0, "全部", null, selected = true))
        // State ids do not follow list order: the second entry sends "2" and the third sends "1".
        stateSelect.add(Content("2", 0, "待批改", null, selected = false))
        stateSelect.add(Content("1", 0, "已批改", null, selected = false))
        modeSelect.add(Content("", 0, "全部", null, selected = true))
        modeSelect.add(Content("1", 0, "智能组卷", null, selected = false))
        modeSelect.add(Content("2", 0, "高级组卷", null, selected = false))
        modeSelect.add(Content("3", 0, "错题组卷", null, selected = false))
    }

    /**
     * The caller's page is one-based, so page 1 is sent as page 0. onOk receives null when the
     * response or its content is null.
     */
    fun getPaper(
        page: Int,
        onOk: (ArrayList<GetPaper2.GetPaperItem>?) -> Unit,
        onError: (Error) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            get({
                // The server counts pages from zero
                mainApi.fetchAllPaper(
                    GetPaper(
                        pageSize = pageSize,
                        page = page - 1,
                        startDate = startDate,
                        endDate = endDate,
                        stateId = stateId,
                        modeId = modeId,
                        subjectId = subjectId
                    )
                )
            }, {
                onOk(it?.content)
            }, {
                onError(it)
            }, {
                hideLoading()
            })
        }
    }

    /**
     * Builds the delete argument only from items that are selected and have a non-empty paperName.
     * If none qualify, it shows a warning and sends no request.
     */
    fun deletePaper(papers: List<GetPaper2.GetPaperItem>, listener: (Any) -> Unit) {
        var str = ""
        val list = arrayListOf<String>()
        papers.forEach {
            if (it.isSelected) {
                if (it.paperName?.isNotEmpty() == true) {
                    list.add(it.paperName!!)
                }
            }
        }
        if (list.isEmpty()) {
            ToasterUtilsI.warning("请选中需要删除的错题卷")
            return
        }
        // Joins names with commas and no trailing separator, so "A" and "B" become "A,B".
        list.forEachIndexed { index, s ->
            str += s
            if (index != list.size - 1) {
                str += ","
            }
        }

        showLoading()
        viewModelScope.launch {
            get(
                {
                    mainApi.deletePaper(str)
                },
                {
                    listener(it)
                    showClose.value = false
                },
                {
                    // A code of 200 in the error callback runs the same listener and close steps
                    // as the success callback. Any other code only shows its message.
                    if (it.code == 200) {
                        listener(it)
                        showClose.value = false
                    } else {
                        ToasterUtilsI.warning(it.message)
                    }
                },
                {
                    hideLoading()
                }
            )
        }
    }
}
