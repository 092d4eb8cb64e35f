/*
 * Keeps the grade and subject chosen in a selection dialog and the flat lists that the dialog
 * shows. refresh() restores saved picks from MMKV into gradeId and subjectId, then
 * refreshCacheGrade and refreshCacheSubject rebuild the lists from the user's stored data. Each
 * rebuild marks one entry selected and posts its index through LiveData. refreshSubject(id)
 * instead loads the subjects for a grade over the network and rebuilds the subject list the same
 * way. The ids must be set before a rebuild, or index 0 becomes the selection.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.launch

class SelectDialog3Model(application: Application) : SubjectModel(application) {

    /**
     * Children of every grade group, flattened into one list; refreshGrade posts an index into
     * this list.
     */
    val grades = arrayListOf<Content>()
    val subjects = arrayListOf<Content>()

    /**
     * Used first to find the entry to select, then overwritten with the entry actually selected.
     */
    var gradeId = ""
    var gradeName = ""
    var subjectId = ""
    var subjectName = ""

    var paperName = ""

    /**
     * Set to true only by refreshCacheSubject, not by the network reload in refreshSubject.
     */
    val refresh = MutableLiveData<Boolean>()
    val refreshGrade = MutableLiveData<Int>()
    val refreshSubject = MutableLiveData<Int>()

    fun refresh() {
        LogUtils.error("refresh: ")
        val grade1 = MMKVUtils.getParcelable(
            "IMPORT_PAPER_SELECT_GRADE",
            Content::class.java
        )
        if (grade1 != null) {
            LogUtils.error("onViewCreated: App.mmkv.decodeParcelable grade " + grade1.des)
            gradeId = grade1.id
            gradeName = grade1.des
        }
        val subject1 = MMKVUtils.getParcelable(
            "IMPORT_PAPER_SELECT_SUBJECT",
            Content::class.java
        )
        if (subject1 != null) {
            LogUtils.error("onViewCreated: App.mmkv.decodeParcelable subject " + subject1.des)
            subjectId = subject1.id
            subjectName = subject1.des
        }
        // A grade saved for the dialog wins, and userGradeSelected fills in only when none was
        // stored; subjects have no such fallback.
        if (gradeId.isEmpty()) {
            val userGradeSelected = userGradeSelected
            if (userGradeSelected != null) {
                gradeId = userGradeSelected.id
                gradeName = userGradeSelected.des
            }
        }
        // Runs after the ids are restored so that both rebuilds can match them.
        refreshCacheGrade()
        refreshCacheSubject()
    }

    fun refreshCacheGrade() {
        LogUtils.error("refreshCacheGrade: ")
        val grade = userGrade
        if (grade != null) {
            val contents = grade.contents
            if (contents != null) {
                var selected = 0
                grades.clear()
                if (!reviewMode && !Global.isSpecialChannel()) {
                    // Do nothing
                } else {
                    // Moves the first group to the end of the grade's own contents list, so groups
                    // A, B, C become B, C, A.
                    contents.add(contents.removeAt(0))
                }
                var index = 0
                for (se in contents) {
                    // For the group whose des is "成人", the last entry is removed from its own
                    // child list when that list is an ArrayList.
                    if (se.des == "成人") {
                        val cs = se.childs
                        if (cs is ArrayList<*>) {
                            cs.removeLast()
                        }
                    }
                    val childs = se.childs
                    if (childs != null) {
                        for (c in childs) {
                            // The index counts across groups: with groups of 3 and 4 children, a
                            // match on the second child of the second group gives 4. With no match
                            // it stays 0.
                            if (c.id == gradeId) {
                                selected = index
                            }
                            // Every flag is cleared so that only the entry picked below ends up
                            // selected.
                            c.isSelected = false
                            grades.add(c)
                            index++
                        }
                    }
                }
                // When the list is empty, the ids keep their old values but 0 is still posted.
                if (grades.isNotEmpty()) {
                    val content = grades[selected]
                    gradeId = content.id
                    gradeName = content.des
                    content.isSelected = true
                }
                refreshGrade.value = selected
            }
        }
    }

    fun refreshCacheSubject() {
        LogUtils.error("refreshCacheSubject: ")
        val subject = userSubject
        if (subject != null) {
            val contents = subject.contents
            if (contents != null) {
                var selected = 0
                subjects.clear()
                var index = 0
                for (c in contents) {
                    // Only subjects already flagged in the user's data are offered, and the flag
                    // is then reused to mark the dialog's single choice.
                    if (c.isSelected) {
                        if (subjectId == c.id) {
                            selected = index
                        }
                        c.isSelected = false
                        subjects.add(c)
                        index++
                    }
                }
                if (subjects.isNotEmpty()) {
                    val content = subjects[selected]
                    subjectId = content.id
                    subjectName = content.des
                    content.isSelected = true
                }
                refreshSubject.value = selected
                refresh.value = true
            }
        }
    }

    fun refreshSubject(id: String) {
        LogUtils.error("refreshSubject: ")
        // Paired with hideLoading in complete.
        showLoading()
        viewModelScope.launch {
            get(request = {
                coreApi.getShowSubject(id)
            }, response = {
                subjects.clear()
                var index = 0
                var selected = 0
                for (c in it) {
                    // New Content objects are built from the response, with null names or ids
                    // stored as empty strings.
                    if (subjectId == c.subjectId) {
                        selected = index
                    }
                    subjects.add(
                        Content(
                            des = c.subjectName ?: "",
                            id = c.subjectId ?: ""
                        )
                    )
                    index++
                }
                if (subjects.isNotEmpty()) {
                    val content = subjects[selected]
                    subjectId = content.id
                    subjectName = content.des
                    content.isSelected = true
                }
                refreshSubject.value = selected
            }, complete = {
                hideLoading()
            })
        }
    }

    /**
     * Created on the first refreshSubject call.
     */
    private val coreApi: CoreApi by lazy { RetrofitClient.instance.create(CoreApi::class.java) }

}
