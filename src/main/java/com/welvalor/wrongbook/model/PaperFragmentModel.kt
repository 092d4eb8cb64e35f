/*
 * Backs a paper list screen by holding the date, grade and subject filters with their option
 * lists, loading pages of papers with those filters, and deleting the selected papers.
 * getPaperList reads the current filter fields when it is called, so callers set startDate,
 * endDate, gradeId and subjectId first. Each request shows loading first and hides it in its
 * finally callback.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.DeletePaper
import com.welvalor.base.response.GetPaperList
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.launch

class PaperFragmentModel(application: Application) : CoreModel(application) {
    val api by lazy { RetrofitClient.getInstance().create(MainApi::class.java) }
    var startDate = ""
    var endDate = ""
    var gradeId = ""
    var gradeName = "全部年级"
    var subjectId = ArrayList<String>()
    val showClose = MutableLiveData<Boolean>()

    var pageSize = 10

    val dateSelect = ArrayList<Content>()
    val subjectSelect = ArrayList<Content>()
    val grade = ArrayList<Content>()

    init {
        dateSelect.add(Content("", selected = true, title = "全部"))
        dateSelect.add(Content("1", selected = false, title = "7天内"))
        dateSelect.add(Content("2", selected = false, title = "30天内"))
        dateSelect.add(Content("3", selected = false, title = "自定义"))


        // The subject options are filled only when stored subjects exist; the leading entry with
        // an empty id is prepended, every entry is re-indexed by position, and only index 0 is
        // left selected.
        userSubject?.contents?.let {
            subjectSelect.add(Content("", selected = true, title = "全部"))
            subjectSelect.addAll(it)
            subjectSelect.forEachIndexed { index, data ->
                data.index = index
                data.selected = index == 0
            }
        }
    }

    fun getPaperGrade() {
        grade.clear()
        // With no stored grade, gradeId and gradeName keep their previous values.
        userGradeSelected?.let {
            gradeId = it.id
            gradeName = it.des
        }
    }

    fun getPaperList(
        page: Int,
        onOk: (paperList: GetPaperList) -> Unit,
        onError: (errorEntity: Error) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            get(
                {
                    // Callers count pages from 1 but the request counts from 0, so page 1 is sent
                    // as 0.
                    api.getPaperList(
                        com.welvalor.base.request.GetPaperList(
                            startDate,
                            endDate,
                            gradeId,
                            page - 1,
                            pageSize,
                            subjectId
                        )
                    )
                },
                { onOk.invoke(it) },
                { onError.invoke(it) }, finally = { hideLoading() })
        }
    }

    fun deletePaper(
        papers: List<GetPaperList.GetPaperListItem>,
        onOk: (paperList: GetPaperList) -> Unit
    ) {
        val paperIdS: MutableList<String> = mutableListOf()
        papers.forEach {
            if (it.isSelected) {
                // A selected paper with a null id is still sent, as an empty string.
                paperIdS.add(it.id ?: "")
            }
        }

        // With nothing selected, only a warning is shown and no request or loading happens.
        if (paperIdS.isEmpty()) {
            ToasterUtilsI.warning("请选中需要删除的试卷")
            return
        }
        showLoading()
        viewModelScope.launch {
            update(
                { api.newPaperDelete(DeletePaper(ArrayList(paperIdS))) },
                {
                    // After a delete, page 1 is reloaded into onOk and any reload error is
                    // ignored.
                    getPaperList(1, onOk, {})
                    showClose.value = false
                },
                finally = { hideLoading() })
        }
    }

}
