/*
 * Backs subject management for one grade: getSubject splits the grade's subjects into the shown
 * ones (selected) and all of them, closed by the 添加科目 entry; add creates a user subject and
 * reloads; save stores which subjects are shown and, for the selected grade, refreshes
 * userSubject before signalling save.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.subjectIcon
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddSubject2
import com.welvalor.base.request.ShowSubject
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

/**
 * Its own getSubject(gradeId) loads any grade into the local lists, while the inherited
 * getSubject(listener) reloads userSubject for the selected grade; save relies on the latter.
 */
class SubjectManagementActivityModel(application: Application) : SubjectModel(application) {

    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    /**
     * Holds the very Content objects that are in all, so a change to isSelected on one is seen in
     * the other; save sends the ids in this list's order.
     */
    val selected = arrayListOf<Content>()
    val all = arrayListOf<Content>()
    val selectedRefresh = MutableLiveData<Boolean>()
    val allRefresh = MutableLiveData<Boolean>()

    fun getSubject(gradeId: String) {
        showLoading()
        viewModelScope.launch {
            get({ api.getSubject(gradeId) }, { subjects ->
                selected.clear()
                // Both lists are cleared first so a reload, such as the one after add, replaces
                // them.
                all.clear()
                subjects.forEach {
                    val name = it.subjectName ?: ""
                    // A missing count shows as "0"; isShow 1 marks a subject as shown, which also
                    // puts it into selected.
                    val content = Content(it.subjectId ?: "", subjectIcon(name), name, it.count ?: "0",
                        isSelected = it.isShow == 1, isBuy = false).apply { isUpdate = it.isUpdate == 1 }
                    all.add(content)
                    if (content.isSelected) selected.add(content)
                }
                // This entry has an empty id and is never selected, so it never reaches selected
                // or the ids that save sends.
                all.add(Content("", subjectIcon("添加科目"), "添加科目", "", isSelected = false, isBuy = false))
                selectedRefresh.value = true
                allRefresh.value = true
            }, complete = { hideLoading() })
        }
    }

    val add = MutableLiveData<Boolean>()

    fun add(request: AddSubject2) {
        showLoading()
        viewModelScope.launch {
            update({ api.addSubject(request) }, {
                add.value = true
                // Reloads the request's grade so the new subject appears in both lists.
                getSubject(request.gradeId)
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }

    val save = MutableLiveData<Boolean>()

    /**
     * Loading is ended inside each branch rather than in a complete block, so for the selected
     * grade it stays on until userSubject has been refreshed.
     */
    fun save(gradeId: String) {
        showLoading()
        viewModelScope.launch {
            update({ api.saveShowSubject(ShowSubject(gradeId, ArrayList(selected.map { it.id }))) }, {
                // The inherited getSubject calls back on failure too, so save is still signalled
                // when the refresh fails.
                if (gradeId == userGradeSelected?.id) getSubject {
                    hideLoading()
                    save.value = true
                } else {
                    hideLoading()
                    save.value = true
                }
            }, {
                hideLoading()
                ToasterUtilsI.warning(it.message)
            })
        }
    }
}
