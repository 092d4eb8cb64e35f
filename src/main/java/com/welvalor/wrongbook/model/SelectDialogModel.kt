/*
 * Backs a grade and subject picker: refresh restores the last choice from MMKV storage, falls back
 * to the user's selected grade, then rebuilds both lists from cached user data. Each rebuild
 * flattens entries into a list and clears their selection flags. It then marks the entry whose id
 * matches the stored one, or the first entry, and posts that index to LiveData. refreshSubject
 * instead loads a grade's subjects over the network. The rebuilds read gradeId and subjectId and
 * overwrite them with the chosen entry, so refresh must set them first for a stored choice to
 * survive.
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
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class SelectDialogModel(application: Application) : SubjectModel(application) {

    /**
     * Built on first use, so the Retrofit service is only created once refreshSubject runs.
     */
    private val api: CoreApi by lazy { RetrofitClient.getInstance().create(CoreApi::class.java) }

    /**
     * Posted true only at the end of refreshCacheSubject, after the cached subject list is
     * rebuilt.
     */
    val refresh: MutableLiveData<Boolean> = MutableLiveData()

    val subjects: ArrayList<Content> = ArrayList()
    val grades: ArrayList<Content> = ArrayList()

    /**
     * Carry the index of the selected entry in grades and subjects; the index is also 0 when no
     * stored id matched.
     */
    val refreshGrade: MutableLiveData<Int> = MutableLiveData()
    val refreshSubject: MutableLiveData<Int> = MutableLiveData()

    var gradeId: String = ""
    var gradeName: String = ""
    var subjectId: String = ""
    var subjectName: String = ""

    var paperName: String = ""

    fun refresh() {
        LogUtils.error("refresh: ")
        MMKVUtils.getParcelable("IMPORT_PAPER_SELECT_GRADE", Content::class.java)?.let {
            LogUtils.error("onViewCreated: App.mmkv.decodeParcelable grade ${it.des}")
            gradeId = it.id
            gradeName = it.des
        }
        MMKVUtils.getParcelable("IMPORT_PAPER_SELECT_SUBJECT", Content::class.java)?.let {
            LogUtils.error("onViewCreated: App.mmkv.decodeParcelable subject ${it.des}")
            subjectId = it.id
            subjectName = it.des
        }

        // A stored grade wins; the user's selected grade is used only when nothing was stored.
        if (gradeId.isEmpty()) {
            userGradeSelected?.let {
                gradeId = it.id
                gradeName = it.des
            }
        }

        refreshCacheGrade()
        refreshCacheSubject()
    }

    fun refreshCacheGrade() {
        LogUtils.error("refreshCacheGrade: ")
        userGrade?.let {
            it.contents?.let { contents ->
                grades.clear()

                var position = 0
                var select = 0

                // Because the move happens before the loop, the moved group's children get the
                // highest positions.
                if (reviewMode || Global.isSpecialChannel()) {
                    // Moves the first grade group to the end
                    contents.add(contents.removeAt(0))
                }
                for (content in contents) {
                    if (content.des == "成人") {
                        // Drops the last entry of the adult group
                        (content.childs as? ArrayList<Content>)?.removeLast()
                    }

                    // Positions run across all groups, so with groups of 3 and 2 children the
                    // positions are 0 to 4, and a match on the second group's first child gives
                    // select 3.
                    content.childs?.forEach {
                        if (it.id == gradeId) select = position

                        it.isSelected = false
                        grades.add(it)
                        position++
                    }
                }
                // If gradeId matched nothing, select stays 0 and the first grade is chosen,
                // replacing gradeId and gradeName.
                if (grades.isNotEmpty()) grades[select].also {
                    gradeId = it.id
                    gradeName = it.des
                    it.isSelected = true
                }
                refreshGrade.value = select
            }
        }
    }

    fun refreshCacheSubject() {
        LogUtils.error("refreshCacheSubject: ")
        userSubject?.let {
            it.contents?.let { contents ->
                subjects.clear()
                var position = 0
                var select = 0
                // Only subjects already flagged selected in the cache are listed, and the flag is
                // then set again only on the chosen one.
                contents.forEach {
                    if (it.isSelected) {
                        if (subjectId == it.id) select = position

                        it.isSelected = false
                        subjects.add(it)
                        position++
                    }
                }

                if (subjects.isNotEmpty()) subjects[select].also {
                    subjectId = it.id
                    subjectName = it.des
                    it.isSelected = true
                }
                // With no cached subject data this method returns early and neither refreshSubject
                // nor refresh is posted.
                refreshSubject.value = select

                refresh.value = true
            }
        }
    }

    fun refreshSubject(id: String) {
        LogUtils.error("refreshSubject: ")

        // The matching hideLoading is passed to get as its complete callback.
        showLoading()
        viewModelScope.launch {
            get({ api.getShowSubject(id) }, {
                subjects.clear()
                var select = 0
                var position = 0
                it.forEach {
                    if (subjectId == it.subjectId) select = position
                    // A null id or name becomes an empty string, and each new entry starts
                    // unselected.
                    subjects.add(Content(it.subjectId ?: "", 0, it.subjectName ?: "", null, false, false))
                    position++
                }

                // Same rule as the cached lists: with no id match, the first fetched subject
                // becomes the selection.
                if (subjects.isNotEmpty()) subjects[select].also {
                    subjectId = it.id
                    subjectName = it.des
                    it.isSelected = true
                }
                refreshSubject.value = select
            }, complete = {
                hideLoading()
            })
        }
    }
}
